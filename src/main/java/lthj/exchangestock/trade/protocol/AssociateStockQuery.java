/*
 * Sends a 1404 query whose form-style body carries queryParam, then reads an XML reply into a list
 * of AssociateStock. unpackBody walks the pull-parser events and remembers the open element's
 * name, so each text event is read according to that element. A ResponseCode of "0" marks success;
 * on failure the ErrorDesc text is stored and parsing stops. Records text is split on commas and
 * grouped three fields per stock after the stream is closed. execute points the request at the
 * quote host over https.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.db.entity.AssociateStock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AssociateStockQuery extends ServerRequest {

	public String queryParam=null;


    public AssociateStockQuery() {
        cmdType=1404;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        // queryParam is joined as-is, so a null value puts the text "null" into the body.
        String reqBody = "ProtocolVersion=20000&RequestTypeList=16&ParamInt_109=" + queryParam + "&ParamInt_3354=20";
        try {
            dos.write(reqBody.getBytes());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }


    public List<AssociateStock> stocks;


    private String[] recordFields;

    @Override
    public void unpackBody(DataInputStream dis) {
        boolean success = false;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(dis, "utf-8");
            int event = xmlPullParser.getEventType();
            // Holds the name of the element whose text is being read; END_TAG resets it so
            // whitespace between elements is not read as that element's value.
            String xmlNodeName = "";
            parseLoop:
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        xmlNodeName = xmlPullParser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        xmlNodeName = "";
                        break;
                    case XmlPullParser.TEXT:
                        if ("ResponseCode".equalsIgnoreCase(xmlNodeName)) {
                            String responseCode = xmlPullParser.getText().trim();
                            // Only a trimmed code of exactly "0" counts as success; any other code
                            // leaves stocks unset and lets ErrorDesc end parsing.
                            success = "0".equalsIgnoreCase(responseCode);
                            if (success) {
                                stocks = new ArrayList<>();
                            }
                        } else if ("ErrorDesc".equalsIgnoreCase(xmlNodeName)) {
                            // ErrorDesc is ignored once success has been seen, so a reply with
                            // code "0" and an ErrorDesc element is parsed to the end.
                            if (!success) {
                                m_strErrMsg = xmlPullParser.getText();
                                // 失败时停止解析
                                break parseLoop;
                            }
                        } else if ("Records".equalsIgnoreCase(xmlNodeName)) {
                            String value = xmlPullParser.getText();
                            // The text is a flat comma list, e.g. "A,1,NameA,B,2,NameB" gives six
                            // fields, read below as two stocks.
                            recordFields = value.split(",");
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
            dis.close();

            // Without a Records element, stocks stays as the empty list made on success, or null
            // on failure.
            if (recordFields != null && recordFields.length > 0) {
                stocks = parseStocks(recordFields, 3);
            }

        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Steps through the array stockSize fields at a time, reading code, type and name from offsets
     * 0, 1 and 2; the field count must be a multiple of three, or reading i+1 or i+2 throws
     * ArrayIndexOutOfBoundsException. Entries of type "16" or "32" are left out of the result.
     */
    private List<AssociateStock> parseStocks(String[] stockOpParams, int stockSize) {
        List<AssociateStock> stocks = new ArrayList<AssociateStock>();
        for (int i = 0; i < stockOpParams.length; i = i + stockSize) {
            AssociateStock stock = new AssociateStock();
            stock.stockCode = stockOpParams[i];
            stock.stockType = stockOpParams[i + 1];
            stock.stockName = stockOpParams[i + 2];
            if (!"16".equals(stock.stockType) && !"32".equals(stock.stockType)) {
                stocks.add(stock);
            }
        }
        return stocks;
    }

    /**
     * 連結先設定
     */
    @Override
    public void execute(){
        setSessionId("https://"+ IpConfig.quoteUrl);
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked Throwable is rethrown
     * without a throws clause; the RuntimeException return type lets callers write "throw
     * sneakyThrow(th)" so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
