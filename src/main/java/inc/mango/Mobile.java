package inc.mango;

/**
 * One registered contact. The name is null when no phone contact has the number's digits.
 */
public class Mobile {

	private String name;
	private String code;
	private String regID;

	public Mobile(String name, String code, String regID) {
		this.name = name;
		this.code = code;
		this.regID = regID;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getRegID() {
		return regID;
	}
}
