/*
 * Syncs the locally stored associate-stock list with the quote server for one account. The request
 * sends accountCode as type 100; in the XML reply, ArrayBusinessType decides how the next Records
 * text is read. Type "79" gives a version and an update flag, type "80" gives stock rows sorted
 * into two lists by a leading flag. When a version was read and differs from the stored one, the
 * DAO saves the rows and the cached list in SafetyTimeStore is reloaded from the database. Errors
 * while parsing or saving are logged, not rethrown.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.db.dao.AssociateStockDao;
import lthj.exchangestock.trade.db.helper.StockDbHelper;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.utils.StringUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AssociateStockSync extends ServerRequest {

    public AssociateStockSync() {
        cmdType = 1404;
    }


    /**
     * 連結先設定
     */
    @Override
    public void execute(){
        serverType=ServerUrlType.HQ_IP;
        command=XctCommand.xctHttpQuot;
        setSessionId("https://"+ IpConfig.quoteUrl);
    }


	@Override
	public void packBody(DataOutputStream dos) {
        // accountCode is appended unencoded; when null the body contains the text "null".
        String request = "ProtocolVersion=20000&RequestTypeList=100&ParamStr_3032=" + accountCode;
        try {
            dos.write(request.getBytes());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

	public String accountCode;

	/**
	 * Set by ArrayBusinessType and read by the next Records element, so ArrayBusinessType must
	 * come before the Records it describes.
	 */
	private String businessType = "";
	/**
	 * Becomes true only when saveStocks wrote a new version; the finally block reads it to decide
	 * whether to reload the cache.
	 */
	private boolean dataChanged = false;

	@Override
	public void unpackBody(DataInputStream dis) {
		try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(dis, "utf-8");
			int event = xmlPullParser.getEventType();
			String xmlNodeName = "";
			boolean success = false;
			String VersionNo = null;
			boolean doUpdate = false;
			int arrayFieldCount = 0;

			List<AssociateStock> newStocks = new ArrayList<>();
			List<AssociateStock> usableStocks = new ArrayList<>();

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
                            String code = xmlPullParser.getText().trim();
                            success = "0".equalsIgnoreCase(code);
                        } else if ("ErrorDesc".equalsIgnoreCase(xmlNodeName)) {
                            if (!success) {
                                m_strErrMsg = xmlPullParser.getText();
                                // 失败时停止解析
                                break parseLoop;
                            }
                        } else if ("ArrayFieldCount".equals(xmlNodeName)) {
                            // ArrayFieldCount must precede the type "80" Records; a missing or
                            // non-numeric value leaves zero, and parseRecords then throws
                            // ArithmeticException at index %= 0, which is caught and logged below.
                            arrayFieldCount = StringUtils.toIntOrZero(xmlPullParser.getText());
                        } else if ("ArrayBusinessType".equalsIgnoreCase(xmlNodeName)) {
                            businessType = xmlPullParser.getText();
                        } else if ("Records".equalsIgnoreCase(xmlNodeName)) {
                            String value = xmlPullParser.getText();
                            // A "79" record has the version first and an update flag second ("1"
                            // means update); businessType is cleared after it, whereas after "80"
                            // it is kept, so later Records text is also read as stock rows.
                            if ("79".equalsIgnoreCase(businessType)) {
                                String[] arr1 = value.split(",");
                                VersionNo = arr1[0];
                                String IsUpdateStockData1 = arr1[1];
                                doUpdate = "1".equalsIgnoreCase(IsUpdateStockData1);
                                businessType = "";
                            } else if ("80".equalsIgnoreCase(businessType)) {
                                parseRecords(value, ",", arrayFieldCount, newStocks, usableStocks);
                            }
                        }
                        break;
                }
                event = xmlPullParser.next();
            }

			dis.close();

			// Rows parsed without a "79" version record are discarded without saving.
			if (VersionNo != null) {
				dataChanged = saveStocks(usableStocks, newStocks, VersionNo, doUpdate);
			}
		} catch (Exception e) {
            Logger.printStackTrace(e);
		} finally {
			try {
                // Runs even after a caught exception, but reloads the cached list only when this
                // call saved a new version.
                if (dataChanged) {
                    SafetyTimeStore.getInstance().associateStocks = StockDbHelper.getInstance().getStockDao().getAssociateStocks();
				}
			} catch (Exception e) {
                Logger.printStackTrace(e);
			}
		}
	}

	/**
	 * Splits value on v by hand, fieldCount fields per record. Field 0 is a flag: "1" puts the new
	 * stock in onlyStock, anything else in sumStock; fields 1 to 4 fill code, type, name and
	 * pinyin, and further fields are ignored. With fieldCount 5, "1,A,2,N,p,0,B,3,M,q" yields A in
	 * onlyStock and B in sumStock; since unpackBody passes newStocks then usableStocks, flag-1
	 * rows land in usableStocks.
	 */
	private void parseRecords(String value, String v, int fieldCount, List<AssociateStock> sumStock, List<AssociateStock> onlyStock) {
		AssociateStock stock = null;

		int start = 0, temp = 0, index = 0;
		while (true) {
			temp = value.indexOf(v, start);
			if (temp < 0) {
				// With no separator left, the rest of the string is the last field; an empty rest
				// (empty input or a trailing separator) ends the loop instead.
				if (start < value.length()) {
					temp = value.length();
				} else {
					break;
				}
			}
			// Two adjacent separators give an empty field value.
			String v1 = value.substring(start, temp);
			if (index == 0) {
				stock = new AssociateStock();
                if ("1".equals(v1)) {
                    onlyStock.add(stock);
                } else {
                    sumStock.add(stock);
                }
			} else if (1 == index) {
                stock.stockCode=v1;
			} else if (2 == index) {
                stock.stockType=v1;
			} else if (3 == index) {
                stock.stockName=v1;
			} else if (4 == index) {
                stock.pinyin=v1;
            }
			start = temp + 1;
			index += 1;
			// Wrapping to zero makes the next field the flag of a new record.
			index %= fieldCount;
		}
	}


	/**
	 * Synchronized on this request object; TextUtils.equals treats two nulls as equal, so a
	 * version equal to the stored one skips the write and returns false.
	 */
	private synchronized boolean saveStocks(List<AssociateStock> sumStock, List<AssociateStock> onlyStock, String version, boolean doUpdate) {
		AssociateStockDao dao = StockDbHelper.getInstance().getStockDao();
		if (TextUtils.equals(dao.getStockDataVersion(), version)) {
			return false;
		}
		dao.saveStocks(sumStock, onlyStock, version, doUpdate);
		return true;
	}

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
