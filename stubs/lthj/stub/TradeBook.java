/*
 * Loads the JSON data file with Gson into one Data tree and answers each request from it, so the
 * book holds all accounts, stocks, risk levels and the questionnaire in memory. Request methods
 * are synchronized on the book and find the caller through account(), which matches LoginAcnt and
 * Pswd and refuses with code 1001. Frozen cash and sellable shares are not stored; they are
 * recomputed from the orders that are still open. Order, cancel, transfer and submitAnswers change
 * the tree and then call save(), which rewrites the whole file. Refusals are thrown as TradeError,
 * carrying the reply code and message.
 */
package lthj.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the broker's trading back office (used by TradeServer): the accounts of a data
 * file with their cash, holdings, orders, deals, bank accounts and transfers. Every request is
 * answered from the data, every change is computed from it and written back to the file.
 * Orders are limit orders: a buy at or above the stock's price, or a sell at or below it, is
 * dealt at once at the stock's price; other orders stay open (cash or shares frozen) until
 * cancelled.
 */
public class TradeBook {

    /** A refusal: the trading server's return code and message. */
    public static class TradeError extends Exception {
        public final int code;

        public TradeError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Stock {
        String code, type, name, pinyin;
        BigDecimal price;
    }

    static class StkAccount {
        String stkType, stkAcnt, acntType;
    }

    static class Holding {
        String code;
        long amount;
        BigDecimal cost;
    }

    static class Order {
        String entNo, date, time, code, dir, status;
        BigDecimal price;
        long amount, dealAmount;
    }

    static class Deal {
        String serialNo, entNo, date, time, code, dir;
        BigDecimal price;
        long amount;
    }

    static class Bank {
        String bankName, bankCode, bankAcnt, password;
        BigDecimal balance;
        boolean main;
    }

    static class Transfer {
        String serialNo, date, time, transType, bankName, bankAcnt;
        BigDecimal amount;
    }

    static class Account {
        String loginAcc, password, fundPassword, acnt, deptNo, riskLevel;
        /** investor type (1 普通, 2 专业; none: no Identities at login) and the day of the last risk assessment */
        String identity, reviewDate;
        List<StkAccount> stkAccounts = new ArrayList<>();
        BigDecimal cash;
        List<Holding> holdings = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Deal> deals = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
        List<Transfer> transfers = new ArrayList<>();
    }

    static class RiskLevel {
        int minScore;
        String level, name;
    }

    static class Data {
        JsonObject broker;
        String stockListVersion;
        List<Stock> stocks = new ArrayList<>();
        JsonArray questions = new JsonArray();
        List<RiskLevel> riskLevels = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
    }

    static final String OPEN = "已报";
    static final String DEALT = "已成";
    static final String CANCELLED = "已撤";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final Data data;

    public TradeBook(Path file) throws IOException {
        this.file = file;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
    }

    public synchronized String brokerId() {
        return data.broker.get("id").getAsString();
    }

    public synchronized JsonObject broker() {
        return data.broker.deepCopy();
    }

    private void save() {
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts

    /** The account of a request: LoginAcnt with its password Pswd. */
    synchronized Account account(JsonObject request) throws TradeError {
        String login = str(request, "LoginAcnt");
        for (Account account : data.accounts) {
            if (account.loginAcc.equals(login)) {
                if (!account.password.equals(str(request, "Pswd"))) {
                    throw new TradeError(1001, "账号或密码错误");
                }
                return account;
            }
        }
        throw new TradeError(1001, "账号或密码错误");
    }

    /** 1108: the account, its shareholder accounts and the login time. */
    public synchronized JsonObject login(JsonObject request) throws TradeError {
        Account account = account(request);
        LocalDateTime now = LocalDateTime.now();
        JsonObject reply = new JsonObject();
        reply.addProperty("Acnt", account.acnt);
        reply.addProperty("DeptNo", account.deptNo);
        JsonObject extra = new JsonObject();
        extra.addProperty("CurLoginDate", now.format(DATE));
        extra.addProperty("CurLoginTime", now.format(TIME));
        reply.add("Extra", extra);
        JsonArray stk = new JsonArray();
        for (StkAccount s : account.stkAccounts) {
            JsonObject o = new JsonObject();
            o.addProperty("StkType", s.stkType);
            o.addProperty("StkAcnt", s.stkAcnt);
            o.addProperty("AcntType", s.acntType);
            stk.add(o);
        }
        reply.add("StkAcntRS", stk);
        if (account.identity != null) {
            reply.add("Identities", identities(account));
        }
        return reply;
    }

    /** The investor type and the risk assessment's state: valid a year from reviewDate, "1" in its last 30 days. */
    private static JsonObject identities(Account account) {
        LocalDate expiry = account.reviewDate == null ? null : LocalDate.parse(account.reviewDate, DATE).plusYears(1);
        String review = expiry == null || !expiry.isAfter(LocalDate.now()) ? "2"
                : expiry.isAfter(LocalDate.now().plusDays(30)) ? "0" : "1";
        JsonObject o = new JsonObject();
        o.addProperty("Identity", account.identity);
        o.addProperty("IdentityTips", "2".equals(account.identity) ? "您是专业投资者" : "您是普通投资者");
        o.addProperty("Review", review);
        o.addProperty("ReviewTips", expiry == null ? "您尚未进行风险测评，请先完成测评"
                : "2".equals(review) ? "您的风险测评已过期，请重新测评" : "您的风险测评将于" + expiry.format(DATE) + "到期");
        return o;
    }

    // ---- stocks

    Stock stock(String code) throws TradeError {
        for (Stock stock : data.stocks) {
            if (stock.code.equals(code)) {
                return stock;
            }
        }
        throw new TradeError(1, "证券代码不存在");
    }

    private String market(Stock stock) {
        return Integer.parseInt(stock.type) < 32 ? "1" : "2";
    }

    private String stkAcnt(Account account, Stock stock) {
        String market = market(stock);
        for (StkAccount s : account.stkAccounts) {
            if (s.stkType.equals(market)) {
                return s.stkAcnt;
            }
        }
        return "";
    }

    /** The stock list as the quote server's 1404 reply sends it: version, then the records. */
    public synchronized String stockListVersion() {
        return data.stockListVersion;
    }

    public synchronized List<String[]> stockList() {
        List<String[]> list = new ArrayList<>();
        for (Stock stock : data.stocks) {
            list.add(new String[]{stock.code, stock.type, stock.name, stock.pinyin});
        }
        return list;
    }

    // ---- money

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal frozenCash(Account account) {
        BigDecimal frozen = BigDecimal.ZERO;
        for (Order order : account.orders) {
            if (OPEN.equals(order.status) && "1".equals(order.dir)) {
                frozen = frozen.add(order.price.multiply(BigDecimal.valueOf(order.amount - order.dealAmount)));
            }
        }
        return frozen;
    }

    private BigDecimal available(Account account) {
        return account.cash.subtract(frozenCash(account));
    }

    private Holding holding(Account account, String code) {
        for (Holding h : account.holdings) {
            if (h.code.equals(code)) {
                return h;
            }
        }
        return null;
    }

    private long sellable(Account account, String code) {
        Holding h = holding(account, code);
        long amount = h == null ? 0 : h.amount;
        for (Order order : account.orders) {
            if (OPEN.equals(order.status) && "2".equals(order.dir) && order.code.equals(code)) {
                amount -= order.amount - order.dealAmount;
            }
        }
        return amount;
    }

    private BigDecimal marketValue(Account account) throws TradeError {
        BigDecimal value = BigDecimal.ZERO;
        for (Holding h : account.holdings) {
            value = value.add(stock(h.code).price.multiply(BigDecimal.valueOf(h.amount)));
        }
        return value;
    }

    /** 1302: cash, available, market value and total. */
    public synchronized JsonObject assets(JsonObject request) throws TradeError {
        Account account = account(request);
        BigDecimal marketValue = marketValue(account);
        BigDecimal profit = BigDecimal.ZERO;
        for (Holding h : account.holdings) {
            profit = profit.add(stock(h.code).price.subtract(h.cost).multiply(BigDecimal.valueOf(h.amount)));
        }
        JsonObject row = new JsonObject();
        row.addProperty("MoneyType", "0");
        row.addProperty("MoneyName", "人民币");
        row.addProperty("TotalCap", money(account.cash.add(marketValue)).toPlainString());
        row.addProperty("TotalMktCap", money(marketValue).toPlainString());
        row.addProperty("TotalFloatCap", money(profit).toPlainString());
        row.addProperty("RestCap", money(account.cash).toPlainString());
        row.addProperty("AvalibleCap", money(available(account)).toPlainString());
        row.addProperty("DrawCap", money(available(account)).toPlainString());
        JsonObject reply = new JsonObject();
        JsonArray rows = new JsonArray();
        rows.add(row);
        reply.add("MoneyRS", rows);
        return reply;
    }

    /** 1303: the positions at the stocks' prices. */
    public synchronized JsonObject positions(JsonObject request) throws TradeError {
        Account account = account(request);
        JsonArray rows = new JsonArray();
        for (Holding h : account.holdings) {
            Stock stock = stock(h.code);
            BigDecimal value = stock.price.multiply(BigDecimal.valueOf(h.amount));
            BigDecimal cost = h.cost.multiply(BigDecimal.valueOf(h.amount));
            JsonObject o = new JsonObject();
            o.addProperty("StkCode", stock.code);
            o.addProperty("StkName", stock.name);
            o.addProperty("MktName", "1".equals(market(stock)) ? "上海A股" : "深圳A股");
            o.addProperty("MktType", market(stock));
            o.addProperty("StkAcnt", stkAcnt(account, stock));
            o.addProperty("CurAmt", String.valueOf(h.amount));
            o.addProperty("EnAmt", String.valueOf(sellable(account, h.code)));
            o.addProperty("LastPrice", money(stock.price).toPlainString());
            o.addProperty("CostPrice", h.cost.setScale(3, RoundingMode.HALF_UP).toPlainString());
            o.addProperty("MktCap", money(value).toPlainString());
            o.addProperty("Profit", money(value.subtract(cost)).toPlainString());
            o.addProperty("ProfRate", cost.signum() == 0 ? "0.00%" : money(value.subtract(cost)
                    .multiply(BigDecimal.valueOf(100)).divide(cost, 2, RoundingMode.HALF_UP)).toPlainString() + "%");
            rows.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("KeyDef", keyDef("StkName", "证券名称", "StkCode", "证券代码", "CurAmt", "当前数量",
                "EnAmt", "可用数量", "CostPrice", "成本价", "LastPrice", "最新价", "MktCap", "市值", "Profit", "浮动盈亏",
                "ProfRate", "盈亏比例"));
        reply.add("PosRS", rows);
        return reply;
    }

    /** 1304: the largest buy at the given price, in lots of 100. */
    public synchronized JsonObject maxBuy(JsonObject request) throws TradeError {
        Account account = account(request);
        Stock stock = stock(str(request, "StkCode"));
        BigDecimal price = decimal(request, "EntPrice", stock.price);
        long amount = price.signum() <= 0 ? 0
                : available(account).divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100;
        JsonObject reply = new JsonObject();
        reply.addProperty("Amt", String.valueOf(amount));
        return reply;
    }

    // ---- orders

    private String nextNo(String prefix, int count) {
        int max = count;
        for (Account account : data.accounts) {
            max += account.orders.size() + account.deals.size() + account.transfers.size();
        }
        return prefix + String.format("%06d", max + 1);
    }

    /** 1201: a limit order; dealt at once when the price reaches the stock's price. */
    public synchronized JsonObject order(JsonObject request) throws TradeError {
        Account account = account(request);
        Stock stock = stock(str(request, "StkCode"));
        String dir = str(request, "EntDir");
        BigDecimal price = decimal(request, "EntPrice", null);
        long amount = decimal(request, "EntAmt", BigDecimal.ZERO).longValue();
        if (price == null || price.signum() <= 0) {
            throw new TradeError(1, "委托价格错误");
        }
        if (amount <= 0) {
            throw new TradeError(1, "委托数量错误");
        }
        if ("1".equals(dir)) {
            if (amount % 100 != 0) {
                throw new TradeError(1, "买入数量必须是100的整数倍");
            }
            if (price.multiply(BigDecimal.valueOf(amount)).compareTo(available(account)) > 0) {
                throw new TradeError(1, "可用资金不足");
            }
        } else if ("2".equals(dir)) {
            if (amount > sellable(account, stock.code)) {
                throw new TradeError(1, "可卖数量不足");
            }
        } else {
            throw new TradeError(1, "委托方向错误");
        }
        LocalDateTime now = LocalDateTime.now();
        Order order = new Order();
        order.entNo = nextNo("E", 0);
        order.date = now.format(DATE);
        order.time = now.format(TIME);
        order.code = stock.code;
        order.dir = dir;
        order.price = price;
        order.amount = amount;
        order.status = OPEN;
        account.orders.add(order);
        boolean matched = "1".equals(dir) ? price.compareTo(stock.price) >= 0 : price.compareTo(stock.price) <= 0;
        if (matched) {
            deal(account, order, stock, now);
        }
        save();
        JsonObject reply = new JsonObject();
        reply.addProperty("EntNo", order.entNo);
        return reply;
    }

    /** Deals the whole order at the stock's price and books it to cash and holdings. */
    private void deal(Account account, Order order, Stock stock, LocalDateTime now) {
        BigDecimal value = stock.price.multiply(BigDecimal.valueOf(order.amount));
        Holding h = holding(account, stock.code);
        if ("1".equals(order.dir)) {
            account.cash = account.cash.subtract(value);
            if (h == null) {
                h = new Holding();
                h.code = stock.code;
                h.cost = BigDecimal.ZERO;
                account.holdings.add(h);
            }
            BigDecimal totalCost = h.cost.multiply(BigDecimal.valueOf(h.amount)).add(value);
            h.amount += order.amount;
            h.cost = totalCost.divide(BigDecimal.valueOf(h.amount), 3, RoundingMode.HALF_UP);
        } else {
            account.cash = account.cash.add(value);
            h.amount -= order.amount;
            if (h.amount == 0) {
                account.holdings.remove(h);
            }
        }
        order.dealAmount = order.amount;
        order.status = DEALT;
        Deal deal = new Deal();
        deal.serialNo = nextNo("D", 0);
        deal.entNo = order.entNo;
        deal.date = now.format(DATE);
        deal.time = now.format(TIME);
        deal.code = stock.code;
        deal.dir = order.dir;
        deal.price = stock.price;
        deal.amount = order.amount;
        account.deals.add(deal);
    }

    /** 1202: cancels an open order, releasing what it froze. */
    public synchronized JsonObject cancel(JsonObject request) throws TradeError {
        Account account = account(request);
        String entNo = str(request, "EntNo");
        for (Order order : account.orders) {
            if (order.entNo.equals(entNo)) {
                if (!OPEN.equals(order.status)) {
                    throw new TradeError(1, "该委托已" + order.status.substring(1) + "，不能撤单");
                }
                order.status = CANCELLED;
                save();
                JsonObject reply = new JsonObject();
                reply.addProperty("EntNo", entNo);
                return reply;
            }
        }
        throw new TradeError(1, "委托不存在");
    }

    private JsonObject orderRow(Account account, Order order) throws TradeError {
        Stock stock = stock(order.code);
        JsonObject o = new JsonObject();
        o.addProperty("EntNo", order.entNo);
        o.addProperty("StkCode", stock.code);
        o.addProperty("StkName", stock.name);
        o.addProperty("MktType", market(stock));
        o.addProperty("StkAcnt", stkAcnt(account, stock));
        o.addProperty("EntDir", "1".equals(order.dir) ? "买入" : "卖出");
        o.addProperty("DirType", order.dir);
        o.addProperty("EntPrice", money(order.price).toPlainString());
        o.addProperty("EntAmt", String.valueOf(order.amount));
        o.addProperty("DealAmt", String.valueOf(order.dealAmount));
        o.addProperty("DealPrice", order.dealAmount > 0 ? money(stock.price).toPlainString() : "0.00");
        o.addProperty("EntStat", order.status);
        o.addProperty("EntDate", order.date);
        o.addProperty("EntTime", order.time);
        return o;
    }

    private static final Object[] ORDER_KEYS = {"StkName", "证券名称", "StkCode", "证券代码", "EntStat", "委托状态",
            "EntPrice", "委托价格", "EntAmt", "委托数量", "DealPrice", "成交价格", "DealAmt", "成交数量",
            "EntTime", "委托时间", "EntDir", "买卖方向"};

    /** 1305 (today), 1306 (BeginDate-EndDate), 1309 (open ones): orders. */
    public synchronized JsonObject orders(JsonObject request, int cmd) throws TradeError {
        Account account = account(request);
        String today = LocalDateTime.now().format(DATE);
        JsonArray rows = new JsonArray();
        for (Order order : account.orders) {
            boolean take = cmd == 1305 ? today.equals(order.date)
                    : cmd == 1309 ? OPEN.equals(order.status)
                    : between(order.date, request);
            if (take) {
                rows.add(orderRow(account, order));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("KeyDef", keyDef(ORDER_KEYS));
        reply.add("EntRS", rows);
        return reply;
    }

    private static boolean between(String date, JsonObject request) {
        String begin = str(request, "BeginDate");
        String end = str(request, "EndDate");
        return (begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0);
    }

    /** 1307 (today) and 1308 (BeginDate-EndDate): deals. */
    public synchronized JsonObject deals(JsonObject request, int cmd) throws TradeError {
        Account account = account(request);
        String today = LocalDateTime.now().format(DATE);
        JsonArray rows = new JsonArray();
        for (Deal deal : account.deals) {
            if (cmd == 1307 ? today.equals(deal.date) : between(deal.date, request)) {
                Stock stock = stock(deal.code);
                JsonObject o = new JsonObject();
                o.addProperty("SerialNo", deal.serialNo);
                o.addProperty("EntNo", deal.entNo);
                o.addProperty("StkCode", stock.code);
                o.addProperty("StkName", stock.name);
                o.addProperty("StkAcnt", stkAcnt(account, stock));
                o.addProperty("EntDir", "1".equals(deal.dir) ? "买入" : "卖出");
                o.addProperty("DirType", deal.dir);
                o.addProperty("DealPrice", money(deal.price).toPlainString());
                o.addProperty("DealAmt", String.valueOf(deal.amount));
                o.addProperty("DealMoney", money(deal.price.multiply(BigDecimal.valueOf(deal.amount))).toPlainString());
                o.addProperty("DealDate", deal.date);
                o.addProperty("DealTime", deal.time);
                rows.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("KeyDef", keyDef("StkName", "证券名称", "StkCode", "证券代码", "DealMoney", "成交金额",
                "DealPrice", "成交价格", "DealAmt", "成交数量", "DealDate", "成交日期", "EntDir", "买卖方向"));
        reply.add("DealRS", rows);
        return reply;
    }

    // ---- banks

    private Bank bank(Account account, String bankAcnt) throws TradeError {
        for (Bank bank : account.banks) {
            if (bankAcnt == null || bankAcnt.isEmpty() ? bank.main : bank.bankAcnt.equals(bankAcnt)) {
                return bank;
            }
        }
        throw new TradeError(1, "银行账户不存在");
    }

    /** 1107: the bank accounts linked to the account. */
    public synchronized JsonObject banks(JsonObject request) throws TradeError {
        Account account = account(request);
        JsonArray rows = new JsonArray();
        for (Bank bank : account.banks) {
            JsonObject o = new JsonObject();
            o.addProperty("BankName", bank.bankName);
            o.addProperty("BankCode", bank.bankCode);
            o.addProperty("BankAcnt", bank.bankAcnt);
            o.addProperty("Acnt", account.acnt);
            JsonArray types = new JsonArray();
            JsonObject rmb = new JsonObject();
            rmb.addProperty("MoneyType", "0");
            types.add(rmb);
            o.add("MoneyType", types);
            o.addProperty("IsSupportQryBankMoney", "1");
            o.addProperty("MainFlag", bank.main ? "1" : "0");
            o.addProperty("QryBankMoneyType", "0");
            rows.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Counter", rows.size());
        reply.add("AcntBankInfo", rows);
        return reply;
    }

    /** 1401: TransType 1 moves money from the bank (bank password), 2 to the bank (fund password). */
    public synchronized JsonObject transfer(JsonObject request) throws TradeError {
        Account account = account(request);
        Bank bank = bank(account, str(request, "BankAcnt"));
        BigDecimal amount = decimal(request, "TransCap", null);
        if (amount == null || amount.signum() <= 0) {
            throw new TradeError(1, "转账金额错误");
        }
        String type = str(request, "TransType");
        if ("1".equals(type)) {
            if (!bank.password.equals(str(request, "BankPswd"))) {
                throw new TradeError(1, "银行密码错误");
            }
            if (amount.compareTo(bank.balance) > 0) {
                throw new TradeError(1, "银行余额不足");
            }
            bank.balance = bank.balance.subtract(amount);
            account.cash = account.cash.add(amount);
        } else if ("2".equals(type)) {
            if (!account.fundPassword.equals(str(request, "FundPswd"))) {
                throw new TradeError(1, "资金密码错误");
            }
            if (amount.compareTo(available(account)) > 0) {
                throw new TradeError(1, "可取资金不足");
            }
            account.cash = account.cash.subtract(amount);
            bank.balance = bank.balance.add(amount);
        } else {
            throw new TradeError(1, "转账类型错误");
        }
        LocalDateTime now = LocalDateTime.now();
        Transfer transfer = new Transfer();
        transfer.serialNo = nextNo("T", 0);
        transfer.date = now.format(DATE);
        transfer.time = now.format(TIME);
        transfer.transType = type;
        transfer.bankName = bank.bankName;
        transfer.bankAcnt = bank.bankAcnt;
        transfer.amount = amount;
        account.transfers.add(transfer);
        save();
        JsonObject reply = new JsonObject();
        reply.addProperty("SerialNo", transfer.serialNo);
        return reply;
    }

    /** 1402: the transfer records, newest first. */
    public synchronized JsonObject transfers(JsonObject request) throws TradeError {
        Account account = account(request);
        JsonArray rows = new JsonArray();
        for (int i = account.transfers.size() - 1; i >= 0; i--) {
            Transfer t = account.transfers.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("TransType", "1".equals(t.transType) ? "银行转证券" : "证券转银行");
            o.addProperty("EntStat", "成功");
            o.addProperty("BankName", t.bankName);
            o.addProperty("MoneyName", "人民币");
            o.addProperty("TransCap", money(t.amount).toPlainString());
            o.addProperty("EntTime", t.date + " " + t.time);
            o.addProperty("State", "已完成");
            o.addProperty("SerialNo", t.serialNo);
            o.addProperty("BankAcnt", t.bankAcnt);
            rows.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("KeyDef", keyDef("TransType", "转账方向", "EntStat", "转账状态", "BankName", "银行",
                "MoneyName", "币种", "TransCap", "转账金额", "EntTime", "转账时间", "State", "转账说明",
                "SerialNo", "流水号"));
        reply.add("TransRS", rows);
        return reply;
    }

    /** 1403: the bank balance (bank password). */
    public synchronized JsonObject bankBalance(JsonObject request) throws TradeError {
        Account account = account(request);
        Bank bank = bank(account, str(request, "BankAcnt"));
        if (!bank.password.equals(str(request, "BankPswd"))) {
            throw new TradeError(1, "银行密码错误");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("RestCap", money(bank.balance).toPlainString());
        return reply;
    }

    // ---- risk assessment

    /** 1828: the questionnaire. */
    public synchronized JsonObject questions(JsonObject request) throws TradeError {
        account(request);
        JsonObject reply = new JsonObject();
        reply.add("PosRS", data.questions.deepCopy());
        return reply;
    }

    /** 1829: the score of the answers gives the risk level, which the account keeps. */
    public synchronized JsonObject submitAnswers(JsonObject request) throws TradeError {
        Account account = account(request);
        int score = 0;
        JsonArray answers = request.has("PosRS") ? request.getAsJsonArray("PosRS") : new JsonArray();
        for (JsonElement answer : answers) {
            score += answer.getAsJsonObject().get("ItemScore").getAsInt();
        }
        RiskLevel level = data.riskLevels.get(0);
        for (RiskLevel l : data.riskLevels) {
            if (score >= l.minScore) {
                level = l;
            }
        }
        account.riskLevel = level.level;
        account.reviewDate = LocalDate.now().format(DATE);
        save();
        JsonObject reply = new JsonObject();
        reply.addProperty("RiskLevel", level.level);
        reply.addProperty("RiskScore", String.valueOf(score));
        reply.addProperty("LevelName", level.name);
        return reply;
    }

    /** 1823: the account's risk level. */
    public synchronized JsonObject riskLevel(JsonObject request) throws TradeError {
        Account account = account(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("RiskLevel", account.riskLevel);
        for (RiskLevel l : data.riskLevels) {
            if (l.level.equals(account.riskLevel)) {
                reply.addProperty("LevelName", l.name);
            }
        }
        return reply;
    }

    // ---- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal decimal(JsonObject o, String key, BigDecimal fallback) {
        try {
            return new BigDecimal(str(o, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** KeyDef: pairs of field name and display name, in display order. */
    private static JsonArray keyDef(Object... pairs) {
        JsonArray keys = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject k = new JsonObject();
            k.addProperty("KName", (String) pairs[i]);
            k.addProperty("KAlias", (String) pairs[i + 1]);
            k.addProperty("KSort", String.valueOf(i / 2 + 1));
            keys.add(k);
        }
        return keys;
    }
}
