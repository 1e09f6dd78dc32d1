package inc.mango;

public class MyDataSet {

	private static final long MINUTE = 60 * 1000;

	// The interval in ms between the trip's location messages
	public long getDataSet(int km) {
		// Lower bounds are inclusive: 49 km gives 10 minutes, 50 km gives 15, and 800 km or more
		// gives 3 hours.
		if (km < 50) {
			return 10 * MINUTE;
		} else if (km < 100) {
			return 15 * MINUTE;
		} else if (km < 200) {
			return 30 * MINUTE;
		} else if (km < 400) {
			return 60 * MINUTE;
		} else if (km < 800) {
			return 120 * MINUTE;
		}
		return 180 * MINUTE;
	}
}
