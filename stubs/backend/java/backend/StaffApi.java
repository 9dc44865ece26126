// Backend stand-in for the app's own server: the staff ("BD") API (login, stores, receipts and
// their print queue, order search, merchants, pick lists, print plan).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import static backend.Backend.*;

class StaffApi {
    private final State st;

    StaffApi(State st) {
        this.st = st;
    }

    void register(Map<String, Backend.Handler> r) {
        r.put("staff/login", this::login);
        r.put("staff/store_list", this::storeList);
        r.put("staff/select_store", this::selectStore);
        r.put("staff/home", this::home);
        r.put("staff/order_list", this::orderList);
        r.put("staff/merchant_list", q -> merchants(q, m -> m.name.contains(q.get("merchant_name"))));
        r.put("staff/print_merchant_list", q -> merchants(q, m -> !receipts(q, rc -> rc.mid.equals(m.mid) && onDate(rc, date(q))).isEmpty()));
        r.put("staff/pick_cargo_list", this::pickList);
        r.put("staff/merchant_print_record", this::merchantPrintRecord);
        r.put("staff/receipt_list", this::receiptList);
        r.put("staff/print_record", this::printRecord);
        r.put("staff/print_plan", this::printPlan);
    }

    Map<String, Object> login(Backend.Req q) {
        for (State.Staff s : st.staff) {
            if (s.username.equals(q.get("username")) && s.password.equals(q.get("password"))) {
                Map<String, Object> m = ok();
                m.putAll(pick(s, "id username mobile status realname store_id"));
                m.put("token", st.login("staff", s.id));
                return m;
            }
        }
        return res(1, "账号或密码错误");
    }

    Map<String, Object> storeList(Backend.Req q) {
        List<Object> list = new ArrayList<>();
        for (String id : q.staff.stores) {
            State.Store s = st.store(id);
            if (s != null) list.add(pick(s, "store_id store_name"));
        }
        Map<String, Object> m = ok();
        m.put("store_list", list);
        return m;
    }

    Map<String, Object> selectStore(Backend.Req q) {
        if (!q.staff.stores.contains(q.get("store_id"))) return res(1, "门店不存在");
        q.staff.store_id = q.get("store_id");
        return ok();
    }

    // ---- receipts of the staff's current store ----

    String storeOf(State.Receipt rc) {
        State.Merchant m = st.merchant(rc.mid);
        return m == null ? "" : m.store_id;
    }

    List<State.Receipt> receipts(Backend.Req q, Predicate<State.Receipt> which) {
        List<State.Receipt> l = new ArrayList<>();
        for (State.Receipt rc : st.receipts) if (storeOf(rc).equals(q.staff.store_id) && which.test(rc)) l.add(rc);
        l.sort(Comparator.comparing(rc -> rc.add_time));
        return l;
    }

    static boolean onDate(State.Receipt rc, String date) {
        return day(rc.add_time).equals(date);
    }

    static String date(Backend.Req q) {
        String d = q.get("date").replaceAll("\\D", "");
        return d.isEmpty() ? today(0) : d;
    }

    static BigDecimal goodsAmount(State.Receipt rc) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.TicketGoods g : rc.goods) sum = sum.add(dec(g.goods_num).multiply(dec(g.goods_price)));
        return sum;
    }

    static BigDecimal orderAmount(State.Receipt rc) {
        return goodsAmount(rc).subtract(dec(rc.seckill_subsidy)).subtract(dec(rc.subsidy));
    }

    /** A receipt as it is about to be printed: print_num and print_time are those of this print. */
    Map<String, Object> ticket(State.Receipt rc) {
        State.Merchant m = st.merchant(rc.mid);
        Map<String, Object> t = pick(rc, "order_sn add_time nickname mobile mid");
        t.put("name", m == null ? "" : m.name);
        t.put("order_day", rc.add_time.substring(8, 10));
        t.put("order_date", day(rc.add_time).substring(4));
        t.put("mobile_tail", rc.mobile.substring(Math.max(0, rc.mobile.length() - 4)));
        t.put("goods_amount", money(goodsAmount(rc)));
        t.put("seckill_subsidy", money(dec(rc.seckill_subsidy)));
        t.put("subsidy", money(dec(rc.subsidy)));
        t.put("order_amount", money(orderAmount(rc)));
        t.put("print_num", String.valueOf(rc.print_num + 1));
        t.put("print_time", now());
        List<Object> goods = new ArrayList<>();
        for (State.TicketGoods g : rc.goods) {
            Map<String, Object> line = pick(g, "goods_id goods_name goods_num goods_unit");
            line.put("goods_price", money(dec(g.goods_price)));
            line.put("goods_total", money(dec(g.goods_num).multiply(dec(g.goods_price))));
            goods.add(line);
        }
        t.put("goods_list", goods);
        return t;
    }

    Map<String, Object> tickets(List<Map<String, Object>> list) {
        Map<String, Object> m = ok();
        m.put("receipt_list", list);
        return m;
    }

    Map<String, Object> receiptList(Backend.Req q) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!q.get("order_sn").isEmpty()) {
            List<State.Receipt> one = receipts(q, rc -> rc.order_sn.equals(q.get("order_sn")));
            if (one.isEmpty()) return res(1, "订单不存在");
            list.add(ticket(one.get(0)));
        } else {
            String mid = q.get("mid");
            boolean all = "1".equals(q.get("all"));
            for (State.Receipt rc : receipts(q, rc -> (mid.isEmpty() || rc.mid.equals(mid)) && (all || rc.print_num == 0)))
                list.add(ticket(rc));
        }
        return tickets(list);
    }

    Map<String, Object> printRecord(Backend.Req q) {
        List<State.Receipt> one = receipts(q, rc -> rc.order_sn.equals(q.get("order_sn")));
        if (one.isEmpty()) return res(1, "订单不存在");
        DriverApi.record(st.staffPrintRecords, q.staff.id, q.get("order_sn"), one.get(0).mid, "", q.get("error_msg"));
        if (q.get("error_msg").isEmpty()) {
            one.get(0).print_num++;
            one.get(0).print_time = now();
        }
        return ok();
    }

    Map<String, Object> home(Backend.Req q) {
        String mid = q.get("mid");
        Predicate<State.Receipt> waiting = rc -> rc.print_num == 0 && (mid.isEmpty() || rc.mid.equals(mid));
        int all = receipts(q, waiting).size();
        State.Store s = st.store(q.staff.store_id);
        State.Merchant m = st.merchant(mid);
        Map<String, Object> r = ok();
        r.put("print_text", (m == null ? "" : m.name + "：") + (all > 0 ? "还有" + all + "单未打印" : "订单已全部打印"));
        r.put("title_alert", s == null ? "" : s.title_alert);
        r.put("store_name", s == null ? "" : s.store_name);
        r.put("store_id", q.staff.store_id);
        r.put("today_not_print_num", String.valueOf(receipts(q, waiting.and(rc -> onDate(rc, today(0)))).size()));
        r.put("yesterday_not_print_num", String.valueOf(receipts(q, waiting.and(rc -> onDate(rc, today(-1)))).size()));
        return r;
    }

    Map<String, Object> orderList(Backend.Req q) {
        String key = q.get("key");
        List<State.Receipt> all = receipts(q, rc -> rc.order_sn.contains(key) || rc.nickname.contains(key)
                || rc.mobile.contains(key) || st.merchant(rc.mid).name.contains(key));
        all.sort(Comparator.comparing((State.Receipt rc) -> rc.add_time).reversed());
        int page = num(q.get("page"), 1);
        List<Object> list = new ArrayList<>();
        for (State.Receipt rc : page(all, page)) {
            Map<String, Object> o = pick(rc, "order_sn nickname mobile add_time order_state order_state_desc");
            o.put("order_amount", money(orderAmount(rc)));
            o.put("print_num", String.valueOf(rc.print_num));
            StringBuilder goods = new StringBuilder();
            for (State.TicketGoods g : rc.goods) goods.append(goods.length() > 0 ? "，" : "").append(g.goods_name).append("x").append(g.goods_num);
            o.put("goods_info", goods.toString());
            list.add(o);
        }
        Map<String, Object> m = ok();
        m.put("end", lastPage(all, page));
        m.put("order_list", list);
        return m;
    }

    Map<String, Object> merchants(Backend.Req q, Predicate<State.Merchant> which) {
        List<State.Merchant> all = new ArrayList<>();
        for (State.Merchant m : st.merchants) if (m.store_id.equals(q.staff.store_id) && which.test(m)) all.add(m);
        int page = num(q.get("page"), 1);
        List<Object> list = new ArrayList<>();
        for (State.Merchant m : page(all, page)) list.add(pick(m, "mid name"));
        Map<String, Object> r = ok();
        r.put("end", lastPage(all, page));
        r.put("merchant_list", list);
        return r;
    }

    // ---- pick lists: one per merchant and day, the goods of its receipts summed ----

    Map<String, Object> pickList(Backend.Req q) {
        String date = date(q), mid = q.get("mid");
        boolean county = "1".equals(q.get("is_county"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Merchant m : st.merchants) {
            if (!m.store_id.equals(q.staff.store_id) || !mid.isEmpty() && !m.mid.equals(mid) || county && !m.county) continue;
            int printed = 0;
            for (State.PrintRecord p : st.merchantPrintRecords) if (p.mid.equals(m.mid) && p.date.equals(date)) printed++;
            if (mid.isEmpty() && printed > 0) continue;  // the "print all" lists only those not printed yet
            Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
            for (State.Receipt rc : receipts(q, rc -> rc.mid.equals(m.mid) && onDate(rc, date))) {
                for (State.TicketGoods g : rc.goods) {
                    Map<String, Object> line = goods.computeIfAbsent(g.goods_id, k -> pick(g, "goods_id goods_name goods_unit"));
                    line.put("goods_num", String.valueOf(num(String.valueOf(line.getOrDefault("goods_num", "0")), 0) + num(g.goods_num, 0)));
                }
            }
            if (goods.isEmpty()) continue;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("order_sn", date + "-" + m.mid);
            t.put("name", m.name);
            t.put("order_day", date.substring(6));
            t.put("order_date", date.substring(4));
            t.put("mid", m.mid);
            t.put("print_num", String.valueOf(printed + 1));
            t.put("print_time", now());
            t.put("goods_list", new ArrayList<>(goods.values()));
            list.add(t);
        }
        return tickets(list);
    }

    Map<String, Object> merchantPrintRecord(Backend.Req q) {
        State.Merchant m = st.merchant(q.get("mid"));
        if (m == null) return res(1, "门店不存在");
        DriverApi.record(st.merchantPrintRecords, q.staff.id, "", m.mid, date(q), "");
        return ok();
    }

    Map<String, Object> printPlan(Backend.Req q) {
        TreeSet<String> days = new TreeSet<>(Comparator.reverseOrder());
        for (State.Receipt rc : receipts(q, rc -> true)) days.add(day(rc.add_time));
        List<Object> list = new ArrayList<>();
        for (String d : days) {
            List<State.Receipt> ofDay = receipts(q, rc -> onDate(rc, d));
            int printed = 0;
            StringBuilder info = new StringBuilder();
            Map<String, int[]> byMerchant = new LinkedHashMap<>();
            for (State.Receipt rc : ofDay) {
                int[] c = byMerchant.computeIfAbsent(st.merchant(rc.mid).name, k -> new int[2]);
                c[1]++;
                if (rc.print_num > 0) {
                    c[0]++;
                    printed++;
                }
            }
            for (Map.Entry<String, int[]> e : byMerchant.entrySet())
                info.append(info.length() > 0 ? "\\n" : "").append(e.getKey()).append("：已打印").append(e.getValue()[0]).append("/共").append(e.getValue()[1]).append("单");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", d.substring(4, 6) + "月" + d.substring(6) + "日  已打印" + printed + "单，未打印" + (ofDay.size() - printed) + "单");
            item.put("merchant_info", info.toString());
            list.add(item);
        }
        Map<String, Object> m = ok();
        m.put("print_list", list);
        return m;
    }
}
