/*
 * Sends a quote query as key=value text and parses an XML reply with SAX. packBody places queryKey
 * in PI_108, and execute selects the quote server type, the command and an https session address.
 * unpackBody runs parseXml: ResponseXmlHandler stores header tags in this packet's fields and
 * splits Rs text on commas into rawFields, which are then spread by position. resCode ends as 0
 * only when ARC times AFC equals the raw field count and, for RT "20", RC is "0".
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;

public class QuoteXmlPacket extends QuotePacket {
    /**
     * 服务器返回的原始数据字段列表
     */
    public Vector<String> rawFields = null;
    // 响应标签
    /**
     * 时间戳
     */
    public String timestamp = "";
    /**
     * 响应类型
     */
    public String responseType = "";
    /**
     * 返回代码
     */
    public String returnCode = "";
    /**
     * 详细错误描述
     */
    public String errorDesc = "";
    /**
     * ABT 节点的值
     */
    public String bizType = "";
    /**
     * ADT 节点的值
     */
    public String extraData = "";
    /**
     * 字段数量
     */
    public String fieldCount = "";
    /**
     * 记录数量
     */
    public String recordCount = "";
    /**
     * 查询代码及应答中的各列
     */
    public String queryKey;
    /**
     * Filled by position from rawFields: index 1 and 2 go to column1 and column2, and 29 to 33 to
     * the matching fields. Index 0 overwrites queryKey with the reply's first field.
     */
    public String column1;
    public String column2;
    public String column29;
    public String column30;
    public String column31;
    public String column32;
    public String column33;

    @Override
    public void packBody(DataOutputStream out) {
        StringBuilder body = new StringBuilder();
        // queryKey is appended as is. If it is null, StringBuilder writes the text "null".
        body.append("PV=20001&RTL=20&RF=0&RFT=1&PI_3355=0&PI_108=").append(queryKey);
        StreamUtils.writeFixedString(out, body.toString(), body.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream in) {
        // 包体解包
        try
        {
            parseXml(in);
            Logger.logInfo("*******" + rawFields.toString());
            // Indices not named above go to columns[i - 3] while in range. For example, raw index
            // 3 lands in columns[0] and raw index 34 in columns[31]. Indices past the array's end
            // are dropped.
            for (int i = 0; i < rawFields.size(); i++)
            {
                if (i == 0)
                    queryKey = rawFields.get(i);
                else if (i == 1)
                    column1 = rawFields.get(i);
                else if (i == 2)
                    column2 = rawFields.get(i);
                else if (i == 29)
                    column29 = rawFields.get(i);
                else if (i == 30)
                    column30 = rawFields.get(i);
                else if (i == 31)
                    column31 = rawFields.get(i);
                else if (i == 32)
                    column32 = rawFields.get(i);
                else if (i == 33)
                    column33 = rawFields.get(i);
                else if (i - 3 < columns.length)
                    columns[i - 3] = rawFields.get(i);
            }
            if ("20".equals(responseType))
            {
                // An error return code for response type "20" stores the ED text and returns
                // early, skipping the count check.
                if (!"0".equals(returnCode)) {
                    resCode = 1;
                    m_strErrMsg = errorDesc;
                    return;
                }
                if ("78".equals(bizType))
                {
                }
            }
            // Both AFC and ARC must be present, and their product must equal the raw field count.
            // For example, ARC "2" and AFC "40" need exactly 80 comma-separated items. A
            // non-numeric value throws and is handled below.
            Integer records = -1;
            Integer fieldsPerRecord = -1;
            boolean isGetAllCount = false;
            if (!TextUtils.isEmpty(recordCount) && !TextUtils.isEmpty(fieldCount))
            {
                records = Integer.parseInt(recordCount);
                fieldsPerRecord = Integer.parseInt(fieldCount);
                isGetAllCount = records * fieldsPerRecord == rawFields.size();
            }
            if (!isGetAllCount) {
                resCode = 1;
                m_strErrMsg = AppStatus.recvErrorMsg;
            } else
                resCode = 0;
        }
        catch (Exception ex) {
            // Parser errors rethrown by sneakyThrow, a non-numeric RC, and a parse that never
            // reached startDocument (so rawFields is null at the log line) all end here with
            // resCode 1.
            Logger.printStackTrace(ex);
            resCode = 1;
            m_strErrMsg = AppStatus.recvErrorMsg;
        }
    }

    private void parseXml(InputStream in) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            ResponseXmlHandler handler = new ResponseXmlHandler();
            parser.parse(in, handler);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void execute() {
        // Only sets routing and the session address; no packing or parsing happens here.
        serverType = ServerUrlType.HQ_IP;
        command = XctCommand.xctHttpQuot;
        setSessionId("https://" + IpConfig.quoteHost);
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * An inner handler that writes straight into the enclosing packet's fields. currentTag names
     * the recognised tag that is open, and characters uses it to choose which field to fill.
     */
    class ResponseXmlHandler extends DefaultHandler {
        private String currentTag = null;
        public String rsText;

        public ResponseXmlHandler()
        {
            currentTag = "";
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // SAX may deliver one element's text in several calls. Only Rs text is concatenated;
            // each of the other tags keeps the text of its latest call.
            String value = new String(ch, start, length);
            if ("TS".equals(currentTag))
            {
                timestamp = value;
            } else if ("RT".equals(currentTag))
            {
                responseType = value;
            } else if ("RC".equals(currentTag))
            {
                returnCode = value;
                // RC is parsed into resCode at once. Non-numeric text throws out of the parser and
                // reaches unpackBody's catch.
                resCode = Integer.parseInt(returnCode);
            } else if ("ED".equals(currentTag))
            {
                errorDesc = value;
            } else if ("ABT".equals(currentTag))
            {
                bizType = value;
            } else if ("ADT".equals(currentTag))
            {
                extraData = value;
            } else if ("AFC".equals(currentTag))
            {
                fieldCount = value;
            } else if ("ARC".equals(currentTag))
            {
                recordCount = value;
            } else if ("Rs".equals(currentTag))
            {
                // 长文本可能分多次回调，需拼接
                rsText += value;
            }
        }

        @Override
        public void endDocument()
        {
            try {
                // DefaultHandler.endDocument declares SAXException, which sneakyThrow passes on
                // unchecked.
                super.endDocument();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public void endElement(String uri, String localName, String tagName) {

            if ("Rs".equals(tagName))
            {
                // String.split drops trailing empty strings, so "a,b,," yields two items. That
                // lowers the count compared against ARC times AFC.
                String[] items = rsText.split(",");
                for(String s:items){
                    rawFields.add(s);
                }
            }
            // Reset on every closing tag, including unrecognised ones, so text outside a known
            // element is ignored.
            currentTag = "";
        }

        @Override
        public void startDocument()
        {
            // Created anew for each document, so a second parse starts from an empty list.
            rawFields = new Vector<String>();
        }

        @Override
        public void startElement(String uri, String localName, String tagName, Attributes attributes)
        {
            if ("TS".equals(tagName))
                currentTag = "TS";
            else if ("RT".equals(tagName))
                currentTag = "RT";
            else if ("RC".equals(tagName))
                currentTag = "RC";
            else if ("ED".equals(tagName))
                currentTag = "ED";
            else if ("ABT".equals(tagName))
                currentTag = "ABT";
            else if ("ADT".equals(tagName))
                currentTag = "ADT";
            else if ("AFC".equals(tagName))
                currentTag = "AFC";
            else if ("ARC".equals(tagName)) {
                currentTag = "ARC";
            }
            else if ("Rs".equals(tagName))
            {
                // rsText restarts at each Rs element. Several Rs elements therefore append their
                // items to rawFields one after another.
                rsText = "";
                currentTag = "Rs";
            }
        }
    }

}
