/*
 * A public string record of a user, which Login_mnp fills from login.php's reply.
 */
package com.pelberel.railway2;

public class item_user {

    public String id, name, username, position;

    public item_user(String id, String name, String username, String position) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.position = position;
    }
}
