// Stand-in for the app's PHP backend, written for the tests and the launcher: the /api/*.php
// endpoints (see /work/shared/API.md). Every answer is read from the rows in Backend.db, and the
// add/edit/delete/book calls change those rows. Values are strings, dates yyyy-MM-dd, pages hold
// 50 rows and count from 1. Bill state is the row's "status": book, unbook or deleted.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Answers backend requests in memory: call maps an endpoint name to its handler, and each handler
 * works on the shared row lists that Backend.table returns, as string maps keyed by column. List
 * endpoints filter rows by a keyword, sort them with by, which compares numbers as numbers, and
 * cut out one page. Writes change those same list entries in place, so a later call sees them. A
 * product's stock is computed on each request from its stock and arrivals less the quantities on
 * booked bills, so booking or unbooking a bill changes it.
 */
final class Api {
    static final int PAGE = 50;
    static final String CUSTOMER = "id name address city email mobile";
    static final String ORG = "id name gst address address2 phone phone2 email website contact_person bill_id tax_p"
            + " packing_percentage insurance_percent account_name account_no bank_name ifsc_code micr_code branch"
            + " topterm_1 topterm_2 topterm_3 bottom_1 bottom_2 bottom_3 bottom_4 bottom_5 bottom_6 bottom_7 bottom_8"
            + " bottom_9 bottom_10";
    static final String PRODUCT = "id model_no product_code p_image p_image1 p_image2 p_image3 p_image4 p_image5"
            + " product specification price2 price3 price4 price5 selling_price";
    static final String BILL = "id u_id com_name com_tax_no com_add1 com_add2 com_phn_no com_mob_no com_email"
            + " com_website com_cont_person quo_header quo_sr_no quo_date quo_delivery_date gym_date cli_id cli_name"
            + " cli_email cli_phone_no cli_address cli_city cli_gym_area quo_note account_name account_no bank_name"
            + " ifsc_code micr_code branch quo_tax_1 quo_tax_v_1 quo_dis_type quo_dis_amt hike_percentage"
            + " transport_charges tax_amount discount_amount quo_total multi_del_date pack_persent_1 pack_amount_1"
            + " ins_percent ins_amt";
    static final String LINE = "quo_p_id quo_p_model quo_p_code quo_p_image quo_p_name quo_p_description quo_p_quty"
            + " quo_p_sell_price dl_date";
    static final String INFO = "specification specification2 specification3 specification4 specification5"
            + " description description2 description3 description4 description5";
    static final Set<String> SORTABLE = Set.of("id", "quo_sr_no", "cli_name", "quo_delivery_date", "quo_date");

    private Api() {
    }

    /** The answer of /api/{name}.php, or null for an unknown endpoint. */
    static Object call(String name, Map<String, String> p) {
        switch (name) {
            case "login": return login(p);
            case "manage_customer": return customers(p);
            case "verify_cusmobile": return verifyMobile(p);
            case "add_customer": return addCustomer(p);
            case "edit_customer": return editCustomer(p);
            case "organization_details": return organisations(p);
            case "product_by_date": return productsByDate(p);
            case "product_bs_history": return history(p);
            case "product_sort": return sortProducts(p);
            case "manage_bill": return p.containsKey("id") ? oneBill(v(p, "id")) : bills(p, v(p, "type"));
            case "trash_bill": return bills(p, "deleted");
            case "bill_product": return billLines(p);
            case "add_bill": return saveBill(p, false);
            case "edit_bill": return saveBill(p, true);
            case "delete_bill": return deleteBill(p);
            case "book_unbook_pi": return bookBill(p);
            default: return null;
        }
    }

    // ---- users and customers ---------------------------------------------------------------

    static Object login(Map<String, String> p) {
        for (Map<String, String> u : rows("user"))
            if (v(u, "username").equalsIgnoreCase(v(p, "username").trim()) && v(u, "password").equals(v(p, "password").trim()))
                return obj("error", "false", "id", v(u, "id"), "name", v(u, "name"), "mobile_no", v(u, "mobile_no"), "msg", "Login successful");
        return obj("error", "true", "msg", "Invalid username or password");
    }

    static Object customers(Map<String, String> p) {
        String keyword = v(p, "keyword").trim();
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : page(rows("customer").stream()
                .filter(c -> matches(keyword, c, "name", "mobile", "mobile2", "mobile3", "city", "email", "address"))
                .sorted(by("id").reversed()).collect(Collectors.toList()), p))
            out.add(pick(c, CUSTOMER));
        return out;
    }

    /** The customer holding any of the given numbers in mobile, mobile2 or mobile3. */
    static Map<String, String> holder(String... numbers) {
        Set<String> wanted = Arrays.stream(numbers).map(String::trim).filter(n -> !n.isEmpty()).collect(Collectors.toSet());
        for (Map<String, String> c : rows("customer"))
            for (String k : new String[]{"mobile", "mobile2", "mobile3"})
                if (wanted.contains(v(c, k).trim())) return c;
        return null;
    }

    static Object verifyMobile(Map<String, String> p) {
        Map<String, String> c = holder(v(p, "mobile"), v(p, "mobile2"), v(p, "mobile3"));
        if (c == null) return obj("error", "false", "msg", "Mobile No. is available");
        return obj("error", "true", "cli_name", v(c, "name"), "log_by", userName(v(c, "log_by")), "msg", "Mobile No. already exists");
    }

    static Object addCustomer(Map<String, String> p) {
        if (v(p, "name").trim().isEmpty() || v(p, "mobile").trim().isEmpty())
            return obj("error", "true", "error_msg", "Name and mobile are required");
        Map<String, String> other = holder(v(p, "mobile"), v(p, "mobile2"), v(p, "mobile3"));
        if (other != null) return obj("error", "true", "error_msg", "Mobile No. already exists with name of " + v(other, "name"));
        Map<String, String> c = new LinkedHashMap<>();
        c.put("id", nextId("customer"));
        for (String k : new String[]{"name", "city", "address", "email", "mobile", "mobile2", "mobile3", "log_by"}) c.put(k, v(p, k).trim());
        rows("customer").add(c);
        Map<String, Object> out = obj("error", "false");
        out.putAll(pick(c, "id name city address email mobile"));
        out.put("msg", "Customer added successfully");
        return out;
    }

    static Object editCustomer(Map<String, String> p) {
        Map<String, String> c = find("customer", v(p, "edit"));
        if (c == null) return obj("error", "true", "error_msg", "Customer not found");
        Map<String, String> other = holder(v(p, "mobile"));
        if (other != null && other != c) return obj("error", "true", "error_msg", "Mobile No. already exists with name of " + v(other, "name"));
        for (String k : new String[]{"name", "city", "address", "email", "mobile"})
            if (p.containsKey(k)) c.put(k, v(p, k).trim());
        return obj("error", "false", "msg", "Customer updated successfully");
    }

    static String userName(String id) {
        Map<String, String> u = find("user", id);
        return u == null ? "" : v(u, "name");
    }

    // ---- organisation and products ---------------------------------------------------------

    /** The organisation named by org_id, or all of them when it names none (org_id is "" after login). */
    static Object organisations(Map<String, String> p) {
        List<Map<String, String>> orgs = rows("org").stream().filter(o -> v(o, "id").equals(v(p, "org_id"))).collect(Collectors.toList());
        String lastBill = rows("bill").stream().map(b -> v(b, "id")).max(by()).orElse("0");
        List<Object> out = new ArrayList<>();
        for (Map<String, String> o : orgs.isEmpty() ? rows("org") : orgs) {
            Map<String, Object> m = pick(o, ORG);
            m.put("bill_id", lastBill); // the app numbers a new bill as bill_id + 1
            out.add(m);
        }
        return out;
    }

    /** A catalogue page for date (with keyword), or the rows of product_id (csv) on date or product_date (csv, one per id). */
    static Object productsByDate(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        if (!v(p, "product_id").isEmpty()) {
            String[] ids = v(p, "product_id").split(",");
            String[] dates = v(p, p.containsKey("product_date") ? "product_date" : "date").split(",", -1);
            for (int i = 0; i < ids.length; i++) {
                Map<String, String> product = find("product", ids[i]);
                if (product != null) out.add(product(product, dates[Math.min(i, dates.length - 1)]));
            }
            return out;
        }
        String keyword = v(p, "keyword").trim();
        for (Map<String, String> product : page(rows("product").stream()
                .filter(r -> matches(keyword, r, "product", "model_no", "product_code", "specification"))
                .collect(Collectors.toList()), p))
            out.add(product(product, v(p, "date")));
        return out;
    }

    static Map<String, Object> product(Map<String, String> product, String date) {
        Map<String, Object> m = pick(product, PRODUCT);
        m.putAll(stock(product, date));
        return m;
    }

    /**
     * Stock of a product on a day: the stock now, plus the arrivals ("day:qty,...") up to that day,
     * less every booked bill line of the product. The next two later arrivals are next_* and
     * next_*2 (JSON null when there is none).
     */
    static Map<String, Object> stock(Map<String, String> product, String date) {
        LocalDate day = Objects.requireNonNullElse(date(date), LocalDate.now());
        int balance = 0;
        TreeMap<LocalDate, Integer> later = new TreeMap<>();
        if (product != null) {
            balance = num(v(product, "stock"));
            for (String arrival : v(product, "arrivals").split(",")) {
                int colon = arrival.lastIndexOf(':');
                LocalDate at = colon < 0 ? null : date(arrival.substring(0, colon));
                if (at == null) continue;
                int qty = num(arrival.substring(colon + 1));
                if (at.isAfter(day)) later.merge(at, qty, Integer::sum);
                else balance += qty;
            }
            for (Map<String, String> b : rows("bill"))
                if (v(b, "status").equals("book"))
                    for (Map<String, String> line : lines(v(b, "id")))
                        if (v(line, "quo_p_id").equals(v(product, "id"))) balance -= num(v(line, "quo_p_quty"));
        }
        List<Map.Entry<LocalDate, Integer>> next = new ArrayList<>(later.entrySet());
        return obj("stock_color", balance > 0 ? "green" : next.isEmpty() ? "red" : "orange",
                "stock_bal", String.valueOf(balance),
                "next_stock", next.size() > 0 ? String.valueOf(next.get(0).getValue()) : null,
                "next_avl", next.size() > 0 ? next.get(0).getKey().toString() : null,
                "next_stock2", next.size() > 1 ? String.valueOf(next.get(1).getValue()) : null,
                "next_avl2", next.size() > 1 ? next.get(1).getKey().toString() : null);
    }

    /** The product's lines in bills not deleted: "bill" rows for booked bills, "pi" rows for the others. */
    static Object history(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> b : rows("bill")) {
            if (v(b, "status").equals("deleted")) continue;
            for (Map<String, String> line : lines(v(b, "id")))
                if (v(line, "quo_p_id").equals(v(p, "pid")) && num(v(line, "quo_p_quty")) > 0)
                    out.add(obj("qty", v(line, "quo_p_quty"), "date", v(line, "dl_date"), "client_name", v(b, "cli_name"),
                            "orderby", userName(v(b, "u_id")), "pi_id", v(b, "id"), "pi_suffix", v(b, "pi_suffix"),
                            "type", v(b, "status").equals("book") ? "bill" : "pi"));
        }
        out.sort(Comparator.comparing(m -> (String) m.get("date")));
        return out;
    }

    /** The given ids (each once) in catalogue order by model number; ids not in the catalogue go last. */
    static Object sortProducts(Map<String, String> p) {
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(v(p, "product_id").split(","))));
        ids.removeIf(String::isEmpty);
        Comparator<String> order = Comparator.comparing((String id) -> find("product", id) == null)
                .thenComparing(id -> find("product", id) == null ? "" : v(find("product", id), "model_no"), String.CASE_INSENSITIVE_ORDER);
        ids.sort(order);
        List<Object> out = new ArrayList<>();
        for (String id : ids) out.add(obj("id", id));
        return out;
    }

    // ---- bills -----------------------------------------------------------------------------

    static Object oneBill(String id) {
        Map<String, String> b = find("bill", id);
        return b == null ? List.of() : List.of(bill(b));
    }

    /** type: unbook, book, deleted; anything else lists the bills not deleted. */
    static Object bills(Map<String, String> p, String type) {
        String keyword = v(p, "keyword").trim();
        String key = SORTABLE.contains(v(p, "order_var")) ? v(p, "order_var") : "id";
        Comparator<Map<String, String>> order = by(key).thenComparing(by("id"));
        if (!v(p, "order_by").equalsIgnoreCase("asc")) order = order.reversed();
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : page(rows("bill").stream()
                .filter(b -> type.equals("unbook") || type.equals("book") || type.equals("deleted")
                        ? v(b, "status").equals(type) : !v(b, "status").equals("deleted"))
                .filter(b -> !v(p, "favorite").equals("1") || v(b, "fav_status").equals("1"))
                .filter(b -> matches(keyword, b, "id", "quo_sr_no", "quo_header", "cli_name", "cli_phone_no", "cli_city", "cli_address", "cli_gym_area"))
                .sorted(order).collect(Collectors.toList()), p))
            out.add(bill(b));
        return out;
    }

    static Map<String, Object> bill(Map<String, String> b) {
        Map<String, Object> m = pick(b, BILL);
        b.forEach(m::putIfAbsent);
        String status = v(b, "status");
        m.put("trash", status.equals("book") ? null : status.equals("deleted") ? "1" : "0");
        m.put("pi_suffix", b.get("pi_suffix")); // null until an edit with log_entry (the app reads it as 1)
        m.put("logby_username", userName(v(b, "u_id")));
        m.put("product_count", String.valueOf(lines(v(b, "id")).size()));
        m.put("fav_status", b.getOrDefault("fav_status", "0"));
        return m;
    }

    /** The lines of quo_id, with the product's texts and its stock on date (or on each line's own date). */
    static Object billLines(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> line : lines(v(p, "quo_id"))) {
            Map<String, String> product = find("product", v(line, "quo_p_id"));
            Map<String, Object> m = pick(line, LINE);
            m.put("no_stock", num(v(line, "quo_p_quty")) > 0 ? "0" : "1");
            for (String k : INFO.split(" ")) m.put(k, product == null ? "" : v(product, k));
            m.putAll(stock(product, v(p, "date").isEmpty() ? v(line, "dl_date") : v(p, "date")));
            out.add(m);
        }
        return out;
    }

    /** add_bill, or edit_bill of id: stores the posted fields, status book/unbook and the lines of prodDetails. */
    static Object saveBill(Map<String, String> p, boolean edit) {
        Map<String, String> b = edit ? find("bill", v(p, "id")) : new LinkedHashMap<>();
        if (b == null) return obj("error", "true", "msg", "PI #" + v(p, "id") + " not found");
        if (!edit) {
            b.put("id", nextId("bill"));
            rows("bill").add(b);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (Set.of("id", "status", "log_entry", "prodDetails", "org_id").contains(k) || edit && k.equals("u_id")) continue;
            b.put(k, k.endsWith("_date") ? iso(e.getValue()) : e.getValue());
        }
        if (!edit || p.containsKey("status")) b.put("status", v(p, "status").equals("book") ? "book" : "unbook");
        if (edit && !v(p, "log_entry").isEmpty()) b.put("pi_suffix", String.valueOf(Math.max(1, num(v(b, "pi_suffix"))) + 1));
        if (!edit || p.containsKey("prodDetails")) {
            rows("line").removeIf(line -> v(line, "quo_id").equals(v(b, "id")));
            addLines(b, v(p, "prodDetails"));
        }
        return obj("error", "false", "id", v(b, "id"), "msg", "PI #" + v(b, "id") + " has been " + (edit ? "updated" : "created") + " successfully.");
    }

    /**
     * prodDetails: records ending in "|", fields joined by "~":
     * name~code~price~qty~price~description~image~id~model~balance~yyyy-MM-dd (EBill, EQuotation).
     * MQuotationl's copy sends name~code~price~stock~price~remark~qty~id~model~balance~date: told
     * apart by the 7th field, a number there and never an image name. A record that starts with an
     * image name (image~name~price~qty~...) is read in that order. Empty fields come from the catalogue.
     */
    static void addLines(Map<String, String> bill, String details) {
        for (String record : details.split("\\|")) {
            if (record.isBlank()) continue;
            String[] f = Arrays.stream(Arrays.copyOf(record.split("~", -1), 11)).map(s -> s == null ? "" : s.trim()).toArray(String[]::new);
            String name = f[0], code = f[1], qty = f[3], image = f[6];
            if (f[6].matches("\\d+")) {
                qty = f[6];
                image = "";
            } else if (isImage(f[0]) && !isImage(f[6])) {
                image = f[0];
                name = f[1];
                code = "";
            }
            Map<String, String> line = new LinkedHashMap<>();
            line.put("quo_id", v(bill, "id"));
            line.put("quo_p_id", f[7]);
            line.put("quo_p_model", f[8]);
            line.put("quo_p_code", code);
            line.put("quo_p_image", image);
            line.put("quo_p_name", name);
            line.put("quo_p_description", f[5]);
            line.put("quo_p_quty", qty);
            line.put("quo_p_sell_price", f[2]);
            line.put("dl_date", f[10].isEmpty() ? v(bill, "quo_delivery_date") : iso(f[10]));
            fillFromCatalogue(line);
            rows("line").add(line);
        }
    }

    static void fillFromCatalogue(Map<String, String> line) {
        Map<String, String> product = find("product", v(line, "quo_p_id"));
        if (product == null) return;
        String[][] pairs = {{"quo_p_name", "product"}, {"quo_p_code", "product_code"}, {"quo_p_model", "model_no"},
                {"quo_p_image", "p_image"}, {"quo_p_sell_price", "selling_price"}};
        for (String[] pair : pairs)
            if (v(line, pair[0]).isEmpty()) line.put(pair[0], v(product, pair[1]));
    }

    static Object deleteBill(Map<String, String> p) {
        Map<String, String> b = find("bill", v(p, "delete"));
        if (b == null) return obj("error", "true", "msg", "PI #" + v(p, "delete") + " not found");
        b.put("status", "deleted");
        return obj("error", "false", "msg", "PI #" + v(b, "id") + " has been deleted.");
    }

    /** pino, type book/unbook: error is a JSON boolean here. */
    static Object bookBill(Map<String, String> p) {
        Map<String, String> b = find("bill", v(p, "pino"));
        String type = v(p, "type").trim().toLowerCase();
        if (b == null) return obj("error", true, "msg", "PI #" + v(p, "pino") + " not found");
        if (v(b, "status").equals("deleted")) return obj("error", true, "msg", "PI #" + v(b, "id") + " is deleted.");
        if (!type.equals("book") && !type.equals("unbook")) return obj("error", true, "msg", "Unknown type " + type);
        String done = type.equals("book") ? "booked" : "unbooked";
        if (v(b, "status").equals(type)) return obj("error", true, "msg", "PI #" + v(b, "id") + " is already " + done + ".");
        b.put("status", type);
        return obj("error", false, "msg", "PI #" + v(b, "id") + " has been " + done + " successfully.");
    }

    /** True when an image named so is stored with a product or a bill line. */
    static boolean knownImage(String name) {
        for (Map<String, String> r : rows("product"))
            for (String k : new String[]{"p_image", "p_image1", "p_image2", "p_image3", "p_image4", "p_image5"})
                if (v(r, k).equals(name)) return true;
        return rows("line").stream().anyMatch(line -> v(line, "quo_p_image").equals(name));
    }

    // ---- helpers ---------------------------------------------------------------------------

    static List<Map<String, String>> rows(String table) {
        return Backend.table(table);
    }

    static List<Map<String, String>> lines(String billId) {
        return rows("line").stream().filter(line -> v(line, "quo_id").equals(billId)).collect(Collectors.toList());
    }

    static Map<String, String> find(String table, String id) {
        for (Map<String, String> r : rows(table)) if (v(r, "id").equals(id.trim())) return r;
        return null;
    }

    static String nextId(String table) {
        return String.valueOf(rows(table).stream().mapToInt(r -> num(v(r, "id"))).max().orElse(0) + 1);
    }

    static String v(Map<String, String> m, String key) {
        String s = m.get(key);
        return s == null ? "" : s;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, String> row, String keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys.split(" ")) m.put(k, v(row, k));
        return m;
    }

    /** Page "page" (from 1) of 50 rows. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (Math.max(1, num(v(p, "page"))) - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static boolean matches(String keyword, Map<String, String> row, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String k : keys) if (v(row, k).toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    /** Numbers compare as numbers, other text ignoring case (yyyy-MM-dd dates sort as text). */
    static Comparator<String> by() {
        return (x, y) -> x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareToIgnoreCase(y);
    }

    static Comparator<Map<String, String>> by(String key) {
        return (a, b) -> by().compare(v(a, key), v(b, key));
    }

    static boolean isImage(String s) {
        return s.matches("(?i)\\S+\\.(png|jpe?g|gif|webp|bmp)");
    }

    /** yyyy-MM-dd as it is; dd/MM/yyyy (the app's screen form) turned into it. */
    static String iso(String s) {
        String[] d = s.trim().split("/");
        return d.length == 3 && s.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}")
                ? String.format("%s-%02d-%02d", d[2], Integer.parseInt(d[1]), Integer.parseInt(d[0])) : s.trim();
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(iso(Backend.days(s)));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
