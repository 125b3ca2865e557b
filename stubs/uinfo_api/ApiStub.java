package uinfo_api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's PHP server (.../uinfo_api/), which can't be had. One instance is one
 * server (andal, asansol or mnp) on 127.0.0.1, seeded from a plain data file of this folder; it
 * serves every endpoint the app calls and keeps what is posted to it: issues, stock, machine
 * records and uploaded files. Start one: {@code ApiStub <port> <data file>}.
 */
public class ApiStub {

    static final List<String> TYPES = Arrays.asList("eot", "air", "weld", "fark", "cnc", "road", "platform", "ctrb",
            "hug", "electrode", "mig", "plasma");
    static final String[] PRODUCT_KEYS = {"id", "pl", "itemname", "stock", "unit", "nunit", "mc", "mcproposed",
            "drawingno", "rate", "findingdepo", "issuenoteno", "date"};

    final List<String[]> users = new ArrayList<>();               // id, name, username, md5, position
    final List<String> issue_to = new ArrayList<>();
    final List<Map<String, String>> products = new ArrayList<>();
    final Map<String, List<String>> machine_ids = new LinkedHashMap<>();
    public final List<Map<String, String>> sales = new ArrayList<>();
    public final Map<String, List<Record>> records = new HashMap<>();
    /** Uploaded files by the name they were sent under. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int next_record_id = 1;
    private final HttpServer server;

    public ApiStub(int port, String data_file) throws IOException {
        for (String type : TYPES) {
            machine_ids.put(type, new ArrayList<String>());
            records.put(type, new ArrayList<Record>());
        }
        for (String line : Files.readAllLines(Paths.get(data_file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user": users.add(Arrays.copyOfRange(f, 1, 6)); break;
                case "issue_to": issue_to.add(f[1]); break;
                case "machine": machine_ids.get(f[1]).add(f[2]); break;
                case "product":
                    Map<String, String> p = new LinkedHashMap<>();
                    for (int i = 0; i < PRODUCT_KEYS.length; i++) p.put(PRODUCT_KEYS[i], f[i + 1]);
                    products.add(p);
                    break;
                default: throw new IOException("unknown line in " + data_file + ": " + line);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/uinfo_api/", this::handle);
        server.start();
    }

    /** The address the app's api_url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/uinfo_api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = new ApiStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("serving " + args[1] + " at " + stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/uinfo_api/".length());
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String content_type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> uploads = new HashMap<>();
        Map<String, String> upload_names = new HashMap<>();
        if (content_type.startsWith("multipart/form-data")) {
            multipart(body, content_type.substring(content_type.indexOf("boundary=") + 9), fields, uploads, upload_names);
        } else {
            fields = form(new String(body, StandardCharsets.UTF_8));
        }
        JSONObject reply;
        try {
            synchronized (this) {
                reply = answer(endpoint, query, fields, uploads, upload_names);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> query, Map<String, String> fields,
                              Map<String, byte[]> uploads, Map<String, String> upload_names) throws JSONException {
        switch (endpoint) {
            case "login.php": return login(fields.get("username"), fields.get("password"));
            case "get_issue_to.php": {
                JSONArray names = new JSONArray();
                for (String name : issue_to) names.put(new JSONObject().put("name", name));
                return found(true).put("names", names).put("product", array(products));
            }
            case "get_product.php": {
                Map<String, String> p = product(query.get("code"));
                return p == null ? found(false) : found(true).put("product", new JSONObject(p));
            }
            case "issue_to.php": return issue(fields, uploads, upload_names);
            case "view_issue_to.php": return found(true).put("sales", array(sales));
            case "get_mac_id.php": {
                JSONObject reply = found(true);
                for (String type : TYPES) reply.put(type, new JSONArray(machine_ids.get(type)));
                return reply;
            }
        }
        String type = endpoint.replaceAll("^(save_|view_|scan_)|(_add)?\\.php$", "");
        if (!TYPES.contains(type)) return null;
        if (endpoint.equals("save_" + type + "_add.php")) return save(type, fields, uploads, upload_names);
        if (endpoint.equals("scan_" + type + ".php")) {
            List<Record> list = records.get(type);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).row.get("machineid").equals(query.get("id"))) {
                    return found(true).put("product", new JSONObject(list.get(i).row));
                }
            }
            return found(false);
        }
        if (endpoint.equals("view_" + type + ".php") && Arrays.asList("weld", "fark", "road").contains(type)) {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Record r : records.get(type)) {
                if (r.position.equals(query.get("type"))) mine.add(r.row);
            }
            return found(true).put(type.equals("road") ? "air" : type, array(mine));
        }
        return null;
    }

    private JSONObject login(String username, String md5) throws JSONException {
        for (String[] u : users) {
            if (u[2].equals(username) && u[3].equalsIgnoreCase(String.valueOf(md5))) {
                return found(true).put("id", u[0]).put("name", u[1]).put("username", u[2]).put("position", u[4]);
            }
        }
        return found(false);
    }

    /**
     * One issue row per item, with the opening and closing stock the app sent; each product's stock
     * goes down by its sale. All or nothing.
     */
    private JSONObject issue(Map<String, String> f, Map<String, byte[]> uploads, Map<String, String> names)
            throws JSONException {
        String[] pl = list(f, "pl_no"), item = list(f, "itemname"), sale = list(f, "sale"), opening = list(f, "open"),
                closing = list(f, "close");
        int n = pl.length;
        for (String key : new String[]{"itemname", "open", "sale", "close", "mc", "unit"}) {
            if (list(f, key).length != n) return error("1");
        }
        Map<String, BigDecimal> left = new HashMap<>();
        for (int i = 0; i < n; i++) {
            Map<String, String> p = product(pl[i]);
            if (p == null) return error("1");
            BigDecimal stock = left.containsKey(pl[i]) ? left.get(pl[i]) : new BigDecimal(p.get("stock"));
            BigDecimal sold;
            try {
                sold = new BigDecimal(sale[i]);
            } catch (NumberFormatException e) {
                return error("1");
            }
            if (sold.signum() < 0 || sold.compareTo(stock) > 0) return error("1");
            left.put(pl[i], stock.subtract(sold));
        }
        String dsign = keep("demand_sign", uploads, names), isign = keep("issue_sign", uploads, names),
                rsign = keep("receive_sign", uploads, names);
        for (int i = 0; i < n; i++) {
            product(pl[i]).put("stock", left.get(pl[i]).stripTrailingZeros().toPlainString());
            Map<String, String> row = new LinkedHashMap<>();
            row.put("no", String.valueOf(sales.size() + 1));
            String[][] copy = {{"cashier", "cashier"}, {"date", "date"}, {"name", "name"}, {"storetype", "storetype"},
                    {"currentdate", "currentdate"}, {"monthname", "month"}, {"issuedate", "issuedate"},
                    {"session", "session"}, {"dname", "dname"}, {"ddeg", "ddeg"}, {"iname", "iname"},
                    {"ideg", "ideg"}, {"rname", "rname"}, {"rdeg", "rdeg"}, {"invoiceno", "invoice_no"}};
            for (String[] c : copy) row.put(c[0], value(f, c[1]));
            row.put("dsign", dsign);
            row.put("isign", isign);
            row.put("rsign", rsign);
            row.put("pl", pl[i]);
            row.put("itemname", item[i]);
            row.put("openinstock", opening[i]);
            row.put("sale", sale[i]);
            row.put("closingstokc", closing[i]);
            sales.add(row);
        }
        return error("0");
    }

    /** Stores one machine record of the type, as the app's list and scan screens read it. */
    private JSONObject save(String type, Map<String, String> f, Map<String, byte[]> uploads, Map<String, String> names)
            throws JSONException {
        if (value(f, "mach").isEmpty() || value(f, "type").isEmpty()) return error("1");
        for (String part : new String[]{"po_pdf", "brkdwn_pdf", "work_pdf", "sch_pdf"}) keep(part, uploads, names);
        String[][] copy = {{"machineid", "mach"}, {"description", "desc"}, {"po", "po"}, {"cdate", "date_comm"},
                {"loaction", "loc"}, {"schedule", "sch_maintain"}, {"scheduledes", "sch_des"},
                {"scheduleimage", "sch_pdf"}, {"breakdown", "brkdwn_desc"}, {"breakd", "brk_date"},
                {"breakimage", "brkdwn_upload"}, {"action", "action"}, {"sdate", "sch_maint_date"},
                {"bdate", "brk_date"}, {"status", "status"}, {"notworking", "not_working"},
                {"notworkingdate", "not_working_date"}, {"underrepair", "under_repair"},
                {"repairdetails", "repair_details"}, {"workorderdetails", "work_order_details"},
                {"pono", "po_upload"}, {"codallife", "codal"}, {"sby", "sch_by"}};
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(next_record_id++));
        for (String[] c : copy) r.put(c[0], value(f, c[1]));
        r.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        records.get(type).add(new Record(value(f, "type"), r));
        return error("0");
    }

    private String keep(String part, Map<String, byte[]> uploads, Map<String, String> names) {
        if (!uploads.containsKey(part)) return "";
        files.put(names.get(part), uploads.get(part));
        return names.get(part);
    }

    private Map<String, String> product(String pl) {
        for (Map<String, String> p : products) {
            if (p.get("pl").equals(pl)) return p;
        }
        return null;
    }

    private static String value(Map<String, String> fields, String key) {
        return fields.containsKey(key) ? fields.get(key) : "";
    }

    private static String[] list(Map<String, String> fields, String key) {
        return value(fields, key).split(",", -1);
    }

    private static JSONObject found(boolean found) throws JSONException {
        return new JSONObject().put("message", found ? "1" : "0");
    }

    private static JSONObject error(String error) throws JSONException {
        return new JSONObject().put("error", error);
    }

    private static JSONArray array(List<Map<String, String>> rows) {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) array.put(new JSONObject(row));
        return array;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields,
                                  Map<String, byte[]> uploads, Map<String, String> names) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];       // lead with CRLF so every delimiter looks alike
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;                                  // CRLF after the delimiter
            int end = indexOf(data, delimiter, start);
            if (end < 0) break;
            int header_end = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(data, start, header_end - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, header_end + 4, end);
            String name = attribute(headers, "name"), file_name = attribute(headers, "filename");
            if (file_name != null) {
                uploads.put(name, content);
                names.put(name, file_name);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = end;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A stored machine record and the position (the "type" field) of the user who saved it. */
    public static class Record {
        public final String position;
        public final Map<String, String> row;

        Record(String position, Map<String, String> row) {
            this.position = position;
            this.row = row;
        }
    }
}
