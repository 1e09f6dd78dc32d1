package inc.mango;

public class UserData {

	/**
	 * Fields start as "" rather than null, so a new object's getters never return null.
	 */
	private String IMEI = "";
	private String name = "";
	private String regid = "";

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String get_regid() {
		return regid;
	}

	public void set_regid(String regid) {
		this.regid = regid;
	}
}
