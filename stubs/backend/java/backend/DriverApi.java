// Backend stand-in for the app's own server: the driver API (user, orders, goods, route, config,
// printer, help, pop-up) and the payment host (QR codes, pay state: a billing stand-in).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static backend.Backend.*;

class DriverApi {
    static final String HOST = "http://test.driver.company.example/";
    static final String USER_FIELDS = "id realname mobile status belong_store id_code plate_number car_model model"
            + " capacity_weight spec_length spec_width spec_height area_id area_text avatar id_card_pic car_pic license_pic"
            + " driving_licence_pic operation_licence_pic remark banned_reason order_num_proportion avg_spend_proportion"
            + " complete_time bank_no bank_name bank_username bank_province bank_city sub_bank";
    static final String VERIFY_FIELDS = "realname id_code plate_number capacity_weight spec_length spec_width spec_height"
            + " avatar id_card_pic car_pic license_pic driving_licence_pic operation_licence_pic";
    static final String BANK_FIELDS = "bank_no bank_name bank_username bank_province bank_city sub_bank";
    static final String PRINT_FIELDS = "font_weight qrcode_type show_cooperater_info page_num is_print_seal seal_name";

    private final State st;
    private final Random random = new Random();

    DriverApi(State st) {
        this.st = st;
    }

    void register(Map<String, Backend.Handler> r) {
        r.put("user/captcha", this::captcha);
        r.put("user/captcha_login", this::captchaLogin);
        r.put("user/logout", q -> { st.tokens.remove(q.token); return ok(); });
        r.put("user/refresh_token", this::refreshToken);
        r.put("user/bind_bd_device", this::bindDevice);
        r.put("user/info", q -> user(q.driver, ok()));
        r.put("user/verify_info", this::verifyInfo);
        r.put("user/upload_img", this::uploadImg);
        r.put("user/update_verify_info", this::updateVerify);
        r.put("user/update_bank_info", this::updateBank);
        r.put("user/update_pay_type", this::updatePayType);
        r.put("user/receipt_info", this::bill);
        r.put("express_order/pending_list", q -> orderInfo(q.driver, o -> pending(o), 0));
        r.put("express_order/end_list", q -> orderInfo(q.driver,
                o -> o.order_state.equals("0".equals(q.get("type")) ? "80" : "70"), num(q.get("p"), 1)));
        r.put("express_order/bad_evaluate_order_list", q -> orderInfo(q.driver,
                o -> o.order_state.equals("70") && (o.service_score > 0 && o.service_score <= 2 || o.is_complain_order), num(q.get("p"), 1)));
        r.put("express_order/finish", this::finish);
        r.put("express_order/modify_price", this::modifyPrice);
        r.put("express_order/face_pay_state", this::payState);
        r.put("express_order/print_record", q -> { record(st.printRecords, q.driver.id, q.get("express_sn"), "", "", q.get("error_msg")); return ok(); });
        r.put("order/detail", this::detail);
        r.put("order/update_goods", this::updateGoods);
        r.put("route/optimal_route", this::route);
        r.put("route/merchant_search", this::search);
        r.put("route/add_merchant", this::addMerchant);
        r.put("route/driver_geo", this::geo);
        r.put("config/info", q -> { Map<String, Object> m = ok(); m.putAll(pick(st.config, "service_phone geo_frequency quick_order_link share_order_link wechat_order_link open_auto_track")); return m; });
        r.put("printer/config", q -> printConfig(q.driver));
        r.put("printer/update_config", this::updatePrintConfig);
        r.put("printer/save_print_seal_info", this::saveSeal);
        r.put("complain_order/popup", this::popup);
        r.put("rule", q -> help(st.rules));
        r.put("question", q -> help(st.questions));
        r.put("zg/payment/gen_qr_code", q -> qrCode(q, "face"));
        r.put("zg/payment/native_pay_code", q -> qrCode(q, "print"));
    }

    // ---- account ----

    Map<String, Object> captcha(Backend.Req q) {
        String mobile = q.get("mobile");
        if (!mobile.matches("1\\d{10}")) return res(1, "请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10000));
        st.captchas.put(mobile, code);
        System.out.println("captcha for " + mobile + ": " + code);
        return ok();
    }

    Map<String, Object> captchaLogin(Backend.Req q) {
        String mobile = q.get("mobile");
        String code = st.captchas.get(mobile);
        if (code == null || !code.equals(q.get("captcha"))) return res(2, "验证码错误，请重新输入");
        State.Driver d = st.driverByMobile(mobile);
        if (d == null) {
            if (!"1".equals(q.get("reg"))) return res(1, "手机号" + mobile + "尚未注册，是否立即注册？");
            d = new State.Driver();
            int max = 1000;
            for (State.Driver o : st.drivers) max = Math.max(max, num(o.id, 0));
            d.id = String.valueOf(max + 1);
            d.mobile = mobile;
            st.drivers.add(d);
        }
        st.captchas.remove(mobile);
        Map<String, Object> m = ok();
        m.put("token", st.login("driver", d.id));
        m.put("id", d.id);
        m.put("mobile", d.mobile);
        return m;
    }

    Map<String, Object> refreshToken(Backend.Req q) {
        // The old token stays valid: requests already sent with it must not bounce to the login screen.
        Map<String, Object> m = ok();
        m.put("token", st.login("driver", q.driver.id));
        m.put("id", q.driver.id);
        m.put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 86400));
        return m;
    }

    Map<String, Object> bindDevice(Backend.Req q) {
        if (q.get("name").isEmpty() || q.get("mobile").isEmpty()) return res(1, "请填写姓名和手机号");
        State.DeviceBind b = new State.DeviceBind();
        b.name = q.get("name");
        b.mobile = q.get("mobile");
        b.device_id = q.get("device_id");
        b.time = now();
        st.deviceBinds.add(b);
        return ok();
    }

    Map<String, Object> user(State.Driver d, Map<String, Object> into) {
        into.putAll(pick(d, USER_FIELDS));
        Map<String, String> area = new LinkedHashMap<>();
        if (!d.area_id.isEmpty()) area.put(d.area_id, d.area_text);
        into.put("area", area);
        into.put("complete_num", String.valueOf(orders(d, o -> o.order_state.equals("70")).size()));
        return into;
    }

    Map<String, Object> verifyInfo(Backend.Req q) {
        Map<String, Object> m = ok();
        m.put("carModel", st.carModel);
        List<Object> areas = new ArrayList<>();
        for (State.Area a : st.areas) areas.add(pick(a, "area_id area_name"));
        m.put("area", areas);
        m.put("user", user(q.driver, new LinkedHashMap<>()));
        return m;
    }

    Map<String, Object> uploadImg(Backend.Req q) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(q.get("img_data"));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        if (b.length == 0) return res(1, "图片上传失败，请重试");
        String pid = String.valueOf(st.images.size() + 1);
        String uri = "upload/" + q.driver.id + "-" + pid + ".jpg";
        st.images.put(uri, Base64.getEncoder().encodeToString(b));
        Map<String, Object> m = ok();
        m.put("uri", uri);
        m.put("prefix", HOST);
        m.put("pid", pid);
        return m;
    }

    Map<String, Object> updateVerify(Backend.Req q) {
        State.Driver d = q.driver;
        for (String f : (VERIFY_FIELDS + " " + BANK_FIELDS).split(" ")) if (q.p.containsKey(f)) put(d, f, q.get(f));
        d.model = q.get("car_model");
        d.car_model = st.carModel.getOrDefault(d.model, "");
        d.area_id = q.get("area_id");
        d.area_text = "";
        for (State.Area a : st.areas) if (a.area_id.equals(d.area_id)) d.area_text = a.area_name;
        d.status = "10";
        d.remark = "";
        return ok();
    }

    Map<String, Object> updateBank(Backend.Req q) {
        int n = 0;
        for (String f : BANK_FIELDS.split(" ")) {
            if (!q.get(f).isEmpty()) {
                put(q.driver, f, q.get(f));
                n++;
            }
        }
        if (n == 0) return res(1, "请填写银行卡信息");
        String no = q.driver.bank_no;
        Map<String, Object> m = ok();
        m.put("tip", "银行卡信息已保存：" + q.driver.bank_name + " 尾号" + no.substring(Math.max(0, no.length() - 4)));
        return m;
    }

    // ---- orders ----

    static boolean pending(State.Order o) {
        return o.order_state.equals("20") || o.order_state.equals("30");
    }

    List<State.Order> orders(State.Driver d, Predicate<State.Order> which) {
        List<State.Order> l = new ArrayList<>();
        for (State.Order o : st.orders) if (o.driver_id.equals(d.id) && which.test(o)) l.add(o);
        return l;
    }

    State.Order own(Backend.Req q) {
        State.Order o = st.order(q.get("express_sn"));
        return o != null && o.driver_id.equals(q.driver.id) ? o : null;
    }

    static BigDecimal goodsAmount(State.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.Goods g : o.goods) sum = sum.add(dec(g.goods_num).multiply(dec(g.goods_price)));
        return sum;
    }

    static BigDecimal reduceAmount(State.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.Sub s : o.subs) sum = sum.add(dec(s.money));
        return sum;
    }

    static BigDecimal orderAmount(State.Order o) {
        return goodsAmount(o).subtract(reduceAmount(o)).subtract(dec(o.subsidy)).add(dec(o.distribution_amount));
    }

    /** What the driver collects: nothing when paid online, else the changed price or the order amount. */
    static BigDecimal payAmount(State.Order o) {
        if (o.online_pay == 1) return BigDecimal.ZERO;
        return o.price.isEmpty() ? orderAmount(o) : dec(o.price);
    }

    static final Map<String, String> STATE_TXT = Map.of("20", "待送达", "30", "异常", "70", "已送达", "80", "已取消");
    static final Map<String, String> PAY_TYPE = Map.of("1", "现金", "2", "转账", "3", "欠条");

    static String stateTxt(State.Order o) {
        return STATE_TXT.getOrDefault(o.order_state, "");
    }

    static String payTypeStr(State.Order o) {
        return o.online_pay == 1 ? "在线支付" : PAY_TYPE.getOrDefault(o.pay_type, "未选择");
    }

    Map<String, Object> orderRow(State.Order o) {
        State.Merchant m = st.merchant(o.merchant_id);
        if (m == null) m = new State.Merchant();
        boolean charge = o.need_charge == 1 && !o.paid && o.online_pay == 0 && pending(o);
        Map<String, Object> r = pick(o, "express_order_id express_sn merchant_id online_pay order_times receiver_phone"
                + " order_time end_time exp_time exp_reason is_complain_order complain_tip service_score tip"
                + " can_update_pay_type delivery_place delivery_desc delivery_desc_color");
        r.put("order_amount", money(orderAmount(o)));
        r.put("subsidy", money(dec(o.subsidy)));
        r.put("pay_form", o.online_pay == 1 ? "在线支付" : "货到付款");
        r.put("merchant_avatar", m.avatar);
        r.put("merchant_name", m.name);
        r.put("geo", m.geo);
        r.put("address", m.address);
        r.put("state_txt", stateTxt(o));
        r.put("charge_badge", charge ? "待收款¥" + money(payAmount(o)) : "");
        r.put("need_charge", charge ? 1 : 0);
        r.put("pay_type_str", payTypeStr(o));
        r.put("voucher_info", pick(o.voucher_info, "msg arg"));
        return r;
    }

    Map<String, Object> orderInfo(State.Driver d, Predicate<State.Order> which, int page) {
        List<State.Order> all = orders(d, which);
        // page 0: the whole list (pending, oldest first); else newest first, one page
        Comparator<State.Order> byTime = Comparator.comparing((State.Order o) -> o.end_time.isEmpty() ? o.order_time : o.end_time);
        all.sort(page == 0 ? byTime : byTime.reversed());
        Map<String, Object> m = ok();
        m.put("end", page == 0 || lastPage(all, page) ? 1 : 0);
        Map<String, Object> num = new LinkedHashMap<>();
        num.put("finish_num", orders(d, o -> o.order_state.equals("70")).size());
        num.put("cancel_num", orders(d, o -> o.order_state.equals("80")).size());
        num.put("pending_num", orders(d, DriverApi::pending).size());
        m.put("state_num", num);
        List<Object> list = new ArrayList<>();
        for (State.Order o : page == 0 ? all : page(all, page)) list.add(orderRow(o));
        m.put("order_list", list);
        return m;
    }

    Map<String, Object> finish(Backend.Req q) {
        State.Order o = own(q);
        if (o == null) return res(1, "订单不存在");
        if (!pending(o)) return res(1, "订单" + stateTxt(o) + "，不能完成");
        if (!q.get("image").isEmpty()) o.image = q.get("image");
        if ("1".equals(q.get("paid"))) {
            o.paid = true;  // the driver's own statement that the store has paid
            o.pay_time = now();
        }
        Map<String, Object> m = ok();
        m.put("tips", "");
        m.put("navi_msg", "");
        m.put("update_pay_type", false);
        m.put("pop_pay_alert", 0);
        if (o.need_photo && o.image.isEmpty()) {
            m.put("tips", "该门店需要拍摄送达照片，请拍照上传后再完成订单");
            return m;
        }
        if (o.pop_pay_alert == 1 && !o.paid && o.online_pay == 0) {
            m.put("pop_pay_alert", 1);
            return m;
        }
        o.order_state = "70";
        o.end_time = now();
        m.put("update_pay_type", o.can_update_pay_type && o.online_pay == 0 && o.pay_type.isEmpty());
        if (!"0".equals(q.get("scene"))) {
            String ids = q.get("merchant_ids");
            int left = ids.isEmpty() ? 0 : ids.split(",").length;
            State.Merchant mc = st.merchant(o.merchant_id);
            m.put("navi_msg", "已完成" + (mc == null ? "" : mc.name) + (left > 0 ? "，还剩" + left + "家门店" : "，全部门店已完成"));
        }
        return m;
    }

    Map<String, Object> updatePayType(Backend.Req q) {
        State.Order o = own(q);
        if (o == null) return res(1, "订单不存在");
        if (!o.can_update_pay_type || o.online_pay == 1) return res(1, "该订单不能修改收款方式");
        String t = q.get("pay_type");
        if (!PAY_TYPE.containsKey(t)) return res(1, "收款方式有误");
        o.pay_type = t;
        return ok();
    }

    Map<String, Object> modifyPrice(Backend.Req q) {
        State.Order o = own(q);
        if (o == null) return res(1, "订单不存在");
        if (!pending(o)) return res(1, "订单" + stateTxt(o) + "，不能改价");
        if (o.paid || o.online_pay == 1) return res(1, "订单已付款，不能改价");
        BigDecimal v;
        try {
            v = dec(q.get("price"));
        } catch (NumberFormatException e) {
            v = BigDecimal.ZERO;
        }
        if (v.signum() <= 0) return res(1, "请输入正确的金额");
        o.price = v.compareTo(orderAmount(o)) == 0 ? "" : money(v);
        return ok();
    }

    Map<String, Object> payState(Backend.Req q) {
        State.Order o = own(q);
        if (o == null) return res(1, "订单不存在");
        Map<String, Object> m = ok();
        // Billing stand-in: unpaid unless the state says paid (set by a test, or by the driver's finish with paid=1).
        m.put("message", o.paid ? "门店已付款¥" + money(payAmount(o)) : "");
        return m;
    }

    Map<String, Object> qrCode(Backend.Req q, String kind) {
        State.Order o = own(q);
        if (o == null) return res(1, "订单不存在");
        String price = money(payAmount(o));
        Map<String, Object> m = ok();
        m.put("qr_code", "http://test.pay.company.example/zg/payment/pay?type=" + kind + "&express_sn=" + o.express_sn + "&price=" + price);
        m.put("price", price);
        boolean changed = !o.price.isEmpty() && o.online_pay == 0;
        m.put("underate_price", changed ? money(orderAmount(o)) : "");
        m.put("tip", o.paid ? "该订单已付款" : "请门店使用微信扫码付款\\n付款成功后页面自动提示");
        m.put("diff_tip", changed ? "已改价，与原价相差<font color=\"#FF5A00\">¥" + money(orderAmount(o).subtract(dec(o.price)).abs()) + "</font>" : "");
        return m;
    }

    Map<String, Object> bill(Backend.Req q) {
        String date = q.get("date").replaceAll("\\D", "");
        if (date.isEmpty()) date = today(0);
        BigDecimal should = BigDecimal.ZERO, real = BigDecimal.ZERO, debt = BigDecimal.ZERO, online = BigDecimal.ZERO,
                transfer = BigDecimal.ZERO, cash = BigDecimal.ZERO, sub = BigDecimal.ZERO;
        String d = date;
        for (State.Order o : orders(q.driver, x -> x.order_state.equals("70") && day(x.end_time).equals(d))) {
            BigDecimal pay = payAmount(o);
            sub = sub.add(dec(o.subsidy));
            if (o.online_pay == 1) {
                online = online.add(orderAmount(o));
                continue;
            }
            should = should.add(pay);
            if (o.pay_type.equals("1")) cash = cash.add(pay);
            else if (o.pay_type.equals("2")) transfer = transfer.add(pay);
            if (o.pay_type.equals("3") || o.pay_type.isEmpty() && !o.paid) debt = debt.add(pay);
            else real = real.add(pay);
        }
        Map<String, Object> m = ok();
        m.put("real_receipt", money(real));
        m.put("should_receipt", money(should));
        m.put("debt", money(debt));
        m.put("online_pay", money(online));
        m.put("transfer_pay", money(transfer));
        m.put("cash_pay", money(cash));
        m.put("sub_sum", money(sub));
        return m;
    }

    // ---- goods ----

    State.Order ownById(Backend.Req q) {
        for (State.Order o : orders(q.driver, x -> x.express_order_id.equals(q.get("express_order_id")))) return o;
        return null;
    }

    Map<String, Object> detail(Backend.Req q) {
        State.Order o = ownById(q);
        if (o == null) return res(1, "订单不存在");
        Map<String, Object> m = ok();
        m.putAll(pick(o, "express_order_id express_sn order_state pay_time receiver_phone can_update_pay_type online_pay has_exception"));
        m.put("type", o.order_state);
        m.put("order_amount", money(orderAmount(o)));
        m.put("reduce_amount", money(reduceAmount(o)));
        m.put("goods_amount", money(goodsAmount(o)));
        m.put("pay_amount", money(payAmount(o)));
        m.put("subsidy", money(dec(o.subsidy)));
        m.put("distribution_amount", money(dec(o.distribution_amount)));
        m.put("pay_form", o.online_pay == 1 ? "在线支付" : "货到付款");
        m.put("pay_type_str", payTypeStr(o));
        m.put("cooperater_name", st.cooperater.getOrDefault("name", ""));
        m.put("cooperater_phone", st.cooperater.getOrDefault("phone", ""));
        m.put("cooperater_address", st.cooperater.getOrDefault("address", ""));
        int count = 0;
        List<Object> goods = new ArrayList<>();
        for (State.Goods g : o.goods) {
            Map<String, Object> line = pick(g, "goods_name id goods_unit goods_num goods_price");
            line.put("goods_amount", money(dec(g.goods_num).multiply(dec(g.goods_price))));
            goods.add(line);
            count += num(g.goods_num, 0);
        }
        m.put("goods_num", String.valueOf(count));
        m.put("goods_list", goods);
        List<Object> send = new ArrayList<>();
        for (State.Send s : o.send) send.add(pick(s, "send send_num"));
        m.put("send", send);
        List<Object> subs = new ArrayList<>();
        for (State.Sub s : o.subs) {
            Map<String, Object> sub = pick(s, "name");
            sub.put("money", money(dec(s.money)));
            subs.add(sub);
        }
        m.put("subs", subs);
        return m;
    }

    Map<String, Object> updateGoods(Backend.Req q) throws Exception {
        State.Order o = ownById(q);
        if (o == null) return res(1, "订单不存在");
        if (!pending(o) || o.has_exception != 0) return res(1, "订单当前不能修改商品");
        List<Map<String, Object>> lines = jsonList(q.get("goods_list").isEmpty() ? "[]" : q.get("goods_list"));
        Map<State.Goods, String[]> changes = new LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            State.Goods g = null;
            for (State.Goods x : o.goods) if (x.id.equals(String.valueOf(line.get("id")))) g = x;
            if (g == null) return res(1, "商品不存在");
            String n = String.valueOf(line.get("goods_num")), p = String.valueOf(line.get("goods_price"));
            try {
                if (Integer.parseInt(n) < 0 || dec(p).signum() < 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                return res(1, "商品数量或价格有误");
            }
            changes.put(g, new String[]{n, money(dec(p))});
        }
        if (changes.isEmpty()) return res(1, "没有修改的商品");
        for (Map.Entry<State.Goods, String[]> c : changes.entrySet()) {
            c.getKey().goods_num = c.getValue()[0];
            c.getKey().goods_price = c.getValue()[1];
        }
        o.price = "";  // the total follows the goods again
        return ok();
    }

    // ---- route ----

    Map<String, Object> route(Backend.Req q) throws Exception {
        State.Driver d = q.driver;
        Map<String, Integer> wanted = new LinkedHashMap<>();
        if (!q.get("merchant_list").isEmpty()) {
            for (Map<String, Object> e : jsonList(q.get("merchant_list")))
                wanted.put(String.valueOf(e.get("merchant_id")), num(String.valueOf(e.get("checked")), 1));
        } else {
            for (State.Order o : orders(d, DriverApi::pending)) wanted.put(o.merchant_id, 1);
            for (String mid : d.route) wanted.put(mid, 1);
        }
        String from = lngLat(q.get("geo")) != null ? q.get("geo") : d.geo;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : wanted.entrySet()) {
            State.Merchant m = st.merchant(e.getKey());
            if (m == null) continue;
            State.Order o = null;
            for (State.Order x : orders(d, DriverApi::pending)) if (o == null && x.merchant_id.equals(m.mid)) o = x;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("merchant_id", m.mid);
            r.put("express_sn", o == null ? "" : o.express_sn);
            r.put("merchant_name", m.name);
            r.put("geo", m.geo);
            r.put("order_state", o == null ? "" : o.order_state);
            r.put("checked", e.getValue() == 1 ? 1 : 0);
            list.add(r);
        }
        // checked merchants first, each group nearest to the driver's position first
        list.sort(Comparator.comparing((Map<String, Object> r) -> -(Integer) r.get("checked"))
                .thenComparing(r -> km(from, (String) r.get("geo"))));
        int checked = 0;
        double total = 0;
        String at = from;
        for (Map<String, Object> r : list) {
            if ((Integer) r.get("checked") != 1) continue;
            checked++;
            total += km(at, (String) r.get("geo"));
            at = (String) r.get("geo");
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        m.put("navi_msg", checked == 0 ? "请选择要配送的门店" : String.format("共%d家门店，全程约%.1f公里", checked, total));
        m.put("checked_num", String.valueOf(checked));
        return m;
    }

    Map<String, Object> search(Backend.Req q) {
        List<Object> list = new ArrayList<>();
        for (State.Merchant m : st.merchants) {
            if (!m.name.contains(q.get("keyword"))) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("merchant_id", m.mid);
            r.put("merchant_name", m.name);
            list.add(r);
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    Map<String, Object> addMerchant(Backend.Req q) {
        int added = 0;
        for (String id : q.get("merchant_ids").split(",")) {
            if (st.merchant(id.trim()) == null) continue;
            if (!q.driver.route.contains(id.trim())) q.driver.route.add(id.trim());
            added++;
        }
        return added == 0 ? res(1, "请选择门店") : ok();
    }

    Map<String, Object> geo(Backend.Req q) {
        if (lngLat(q.get("geo")) == null) return res(1, "未获取到位置");
        q.driver.geo = q.get("geo");
        q.driver.geo_time = now();
        return ok();
    }

    // ---- config, printer, help, pop-up ----

    Map<String, Object> printConfig(State.Driver d) {
        Map<String, Object> m = ok();
        m.putAll(pick(d.printer, PRINT_FIELDS));
        return m;
    }

    Map<String, Object> updatePrintConfig(Backend.Req q) {
        State.PrintConfig c = q.driver.printer;
        c.font_weight = num(q.get("font_weight"), c.font_weight);
        c.qrcode_type = num(q.get("qrcode_type"), c.qrcode_type);
        c.show_cooperater_info = num(q.get("show_cooperater_info"), c.show_cooperater_info);
        c.page_num = Math.max(1, num(q.get("page_num"), c.page_num));
        return printConfig(q.driver);
    }

    Map<String, Object> saveSeal(Backend.Req q) {
        State.PrintConfig c = q.driver.printer;
        c.is_print_seal = num(q.get("is_print_seal"), c.is_print_seal) == 1 ? 1 : 0;
        if (!q.get("seal_name").isEmpty()) c.seal_name = q.get("seal_name");
        return ok();
    }

    Map<String, Object> popup(Backend.Req q) {
        // the complaint notice pops up while the driver has complained-about orders
        boolean show = !orders(q.driver, o -> o.is_complain_order).isEmpty();
        Map<String, Object> m = ok();
        m.put("url", show ? st.popup.url : "");
        m.put("width", st.popup.width);
        m.put("height", st.popup.height);
        return m;
    }

    Map<String, Object> help(List<State.Help> items) {
        List<Object> list = new ArrayList<>();
        for (State.Help h : items) list.add(pick(h, "title content"));
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    static void record(List<State.PrintRecord> into, String user, String sn, String mid, String date, String error) {
        State.PrintRecord r = new State.PrintRecord();
        r.user_id = user;
        r.sn = sn;
        r.mid = mid;
        r.date = date;
        r.error_msg = error;
        r.time = now();
        into.add(r);
    }
}
