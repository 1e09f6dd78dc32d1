package inc.mango;

/**
 * A name with an int flag. The id stays 0 unless setId is called.
 */
public class Robotics {

	private int id;
	private String name;
	private int flag;

	public Robotics() {
	}

	public Robotics(String name, int flag) {
		this.name = name;
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
