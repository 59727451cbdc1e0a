/*
 * Keeps a round-robin pick of server IP per request command in static state. Each entry point
 * first loads one IpConfig server list and that command's saved IP, chosen by a ServerRequest's
 * command. selectIp then keeps or advances the pick and writes it back, and markCurrentIpFailed
 * flags the loaded pick with state "0". All methods lock on the class.
 */
package lthj.exchangestock.trade.utils;

import java.util.ArrayList;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.entity.IpEntry;
import lthj.exchangestock.trade.protocol.ServerRequest;

/**
 * 用于IP池轮循维护
 */
public class IpPool {
	/**
	 * After a load this is the IpConfig list object itself, so state changes land on the
	 * configured entries.
	 */
	public static ArrayList<IpEntry> ipList = new ArrayList<IpEntry>();
	public static String currentIp = null;

	/**
	 * 获取IP，根据模式更新IP轮循队列并返回当前IP
	 */
	public static synchronized String selectIp(Object obj, int mode) {
		loadIpList(obj);
		switch (mode) {
		case 1:
			// 当前IP状态为"0"时保留当前IP，否则切换到下一个IP
			if (isIpFailed(ipList, currentIp)) {
				currentIp = moveToNextIp(false);
			} else {
				currentIp = moveToNextIp(true);
			}
			break;
		case 2:
			currentIp = moveToNextIp(true);
			break;
		default:
			break;
		}
		storeCurrentIp(obj, currentIp);
		return currentIp;
	}

	/**
	 * 对当前IP进行存储
	 */
	static synchronized private void storeCurrentIp(Object obj, String ip) {
		// 根据不同命令保存当前IP
		ServerRequest.XctCommand cmd = null;
		if (obj instanceof ServerRequest) {
			cmd = ((ServerRequest) obj).command;
		} else {
			return;
		}
		if (cmd == null) {
			return;
		}
		switch (cmd) {
		// Only these four commands write the pick back. For any other command, the pick lasts
		// only until the next load resets it.
		case xctInit:
			IpConfig.initIp = ip;
			break;
		case xctBrokers:
			IpConfig.brokersIp = ip;
			break;
		case xctHttpQuot:
			IpConfig.httpQuotIp = ip;
			break;
		case sdkInit:
			IpConfig.sdkInitIp = ip;
			break;
		default:
			break;
		}
	}

	/**
	 * 判断IP地址是否失败
	 * 
	 * @return yes:true
	 */
	static synchronized public boolean isIpFailed(ArrayList<IpEntry> entries, String ip) {
		// Compares case-insensitively and returns on the first entry with that IP; no match,
		// including a null ip, gives false.
		for (int i = 0; i < entries.size(); i++) {
			IpEntry is = entries.get(i);
			if (is.ip.equalsIgnoreCase(ip)) {
				if ("0".equalsIgnoreCase(is.contentState)) {

					return true;
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * 移动IP轮循指针
	 * 
	 * @param advance
	 *            true:选择下一个IP，最后一个之后从第一个重新开始 false:保留当前IP
	 */
	static synchronized public String moveToNextIp(boolean advance) {
		// 更新IP轮循集合IP连接状态为成功
		int index = 0;
		// Resets every entry to "1" and finds the last index whose IP equals the current one,
		// leaving 0 when none match.
		for (int i = 0; i < ipList.size(); i++) {
			IpEntry is = ipList.get(i);
			is.contentState = "1";
			if (is.ip.equalsIgnoreCase(currentIp)) {
				index = i;
			}
		}

		try {
			if (advance) {
				index++;
				// 如果按照IP集合顺序进行，最后一个后从第一个重新开始
				if (index <= (ipList.size() - 1)) {
					currentIp = ipList.get(index).ip;
				} else {
					currentIp = ipList.get(0).ip;
				}
			} else {
				currentIp = ipList.get(index).ip;
			}
		} catch (Exception e) {
			// An empty list lands here because get(0) throws; this check then leaves currentIp as
			// loaded.
			if (ipList != null && ipList.size() != 0) {
				currentIp = ipList.get(0).ip;
			}

			Logger.printStackTrace(e);
		}
		return currentIp;
	}

	/**
	 * 更新当前IP状态为失败
	 */
	static synchronized public void markCurrentIpFailed(Object obj) {
		loadIpList(obj);
		if (ipList != null && ipList.size() > 0) {
			for (int i = 0; i < ipList.size(); i++) {
				IpEntry is = ipList.get(i);
				if (is.ip.equalsIgnoreCase(currentIp)) {
					is.contentState = "0";
				}
			}
		}
	}

	/**
	 * 根据请求命令加载对应的IP集合及当前IP
	 */
	private static synchronized ServerRequest.XctCommand loadIpList(Object obj) {
		// Reset first so an unmapped command or a non-ServerRequest leaves an empty list and a
		// null current IP.
		ipList = new ArrayList<IpEntry>();
		currentIp = null;
		// 根据不同命令取得IP集合
		ServerRequest.XctCommand cmd = null;
		if (obj instanceof ServerRequest) {
			cmd = ((ServerRequest) obj).command;
		} else {
			return null;
		}
		if (cmd == null) {
			return null;
		}
		switch (cmd) {
		case xctInit:
			ipList = IpConfig.initServers;
			currentIp = IpConfig.initIp;
			break;
		case xctBrokers:
			ipList = IpConfig.brokerInfoServers;
			currentIp = IpConfig.brokersIp;
			break;
		case xctHttpQuot:
			ipList = IpConfig.tradeServers;
			currentIp = IpConfig.httpQuotIp;
			break;
		case sdkInit:
			ipList = IpConfig.sdkServers;
			currentIp = IpConfig.sdkInitIp;
			break;
		default:
			break;
		}

		return cmd;
	}

}
