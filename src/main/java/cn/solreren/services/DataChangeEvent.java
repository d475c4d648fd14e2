/*
 * Event carrying only a type string, posted on EventBus, e.g. wx_pay_success.
 */
package cn.solreren.services;

public class DataChangeEvent {

	private String type;

	public DataChangeEvent(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
