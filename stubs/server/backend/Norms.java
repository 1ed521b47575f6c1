package backend;

import java.util.Locale;

/**
 * Stands in for the growth reference data of the app's server (normal values by age and sex, the
 * children's ranking and the BMI class).
 *
 * One small table: the median height (cm) and weight (kg) by age and sex, the same figures the
 * app's AddChildActivity fills in as averages. Entries 0 to 35 are months 0 to 35, entries 36 to
 * 51 are years 3 to 18. The percentiles are computed from the median with a normal spread:
 * a standard deviation of 4 % of the median for height and 12 % for weight. The BMI class comes
 * from the ratio of the child's BMI to the median BMI at that age: under 0.85 is 0 (underweight),
 * under 1.10 is 1 (normal), under 1.20 is 2 (overweight), above that 3 (obese).
 */
public final class Norms {

	static final double HEIGHT_SPREAD = 0.04;
	static final double WEIGHT_SPREAD = 0.12;
	static final int[] PERCENTS = {1, 3, 5, 10, 15, 25, 50, 75, 85, 90, 95, 97, 99};
	static final double[] Z = {-2.326, -1.881, -1.645, -1.282, -1.036, -0.674, 0, 0.674, 1.036, 1.282, 1.645, 1.881, 2.326};

	static final double[] BOY_HEIGHT = {49, 55.5, 59, 62, 64.5, 66.7, 68.5, 70.3, 71.8, 73.3, 74.5, 75.6, 76.8,
			77.8, 79, 80, 80.9, 81.7, 82.5, 83.4, 84, 85, 85.6, 86.5, 87.2, 87.9, 88.7, 89.4, 90, 90.5, 91.3, 91.7,
			92.4, 93, 93.5, 94.2, 94.9, 101.7, 108.4, 115, 120.8, 126.5, 132, 137.1, 142.1, 148.3, 155.6, 162.7,
			167.6, 171, 172.4, 173.1};
	static final double[] BOY_WEIGHT = {4.1, 5.4, 6, 6.6, 7.1, 7.6, 7.9, 8.3, 8.7, 9.1, 9.4, 9.7, 9.9, 10.2, 10.5,
			10.7, 11, 11.2, 11.4, 11.6, 11.9, 12.1, 12.3, 12.5, 12.6, 12.8, 13, 13.1, 13.3, 13.5, 13.6, 13.8, 13.9,
			14.1, 14.2, 14.3, 15, 16.6, 18.7, 21, 23.2, 26.3, 29.9, 34, 38.1, 43, 48.2, 53.3, 57.8, 61.2, 63.6, 65.2};
	static final double[] GIRL_HEIGHT = {48.5, 55, 58.5, 61, 63.4, 65, 66.9, 68.4, 70, 71.4, 72.7, 73.9, 75, 76,
			77, 78, 79, 80, 80.7, 81.5, 82.5, 83, 84, 84.8, 85.4, 86, 86.9, 87.5, 88.2, 88.9, 89.5, 90, 90.9, 91.3,
			92, 92.5, 94.5, 101.2, 107.7, 114, 119.9, 125.4, 130.7, 137, 143.6, 150, 155.2, 157.8, 159, 159.7,
			159.8, 160};
	static final double[] GIRL_WEIGHT = {3.6, 4.8, 5.6, 6.2, 6.7, 7.1, 7.5, 7.9, 8.3, 8.5, 8.9, 9.2, 9.5, 9.7, 9.9,
			10.2, 10.4, 10.7, 10.9, 11.1, 11.3, 11.4, 11.6, 11.8, 12, 12.1, 12.3, 12.5, 12.6, 12.8, 12.9, 13.1, 13.2,
			13.4, 13.5, 13.6, 13.9, 15.5, 17.5, 19.9, 22.4, 25.4, 28.8, 32.7, 36.9, 41.1, 45.6, 49.4, 52, 53.2, 53.8,
			53.7};

	private Norms() {
	}

	/** Table index for an age in whole months: months up to 35, then whole years from 3 to 18. */
	static int index(int months) {
		if (months < 0)
			return -1;
		if (months < 36)
			return months;
		int years = months / 12;
		return years > 18 ? -1 : 33 + years;
	}

	/**
	 * The 26 values H_1PERCENT … W_99PERCENT as a JSON object, or null where the table has no
	 * entry for that age.
	 */
	static String normalValues(boolean boy, int months) {
		int i = index(months);
		if (i < 0)
			return null;
		double h = (boy ? BOY_HEIGHT : GIRL_HEIGHT)[i];
		double w = (boy ? BOY_WEIGHT : GIRL_WEIGHT)[i];
		StringBuilder sb = new StringBuilder("{");
		for (int k = 0; k < PERCENTS.length; k++)
			sb.append("\"H_").append(PERCENTS[k]).append("PERCENT\":\"").append(round(h * (1 + Z[k] * HEIGHT_SPREAD))).append("\",");
		for (int k = 0; k < PERCENTS.length; k++)
			sb.append("\"W_").append(PERCENTS[k]).append("PERCENT\":\"").append(round(w * (1 + Z[k] * WEIGHT_SPREAD))).append("\",");
		sb.setCharAt(sb.length() - 1, '}');
		return sb.toString();
	}

	/** The BMI class 0 to 3, or -1 where the BMI or the age is unknown. */
	static int bmiClass(boolean boy, int months, double bmi) {
		int i = index(months);
		if (i < 0 || bmi <= 0)
			return -1;
		double h = (boy ? BOY_HEIGHT : GIRL_HEIGHT)[i] / 100;
		double ratio = bmi / ((boy ? BOY_WEIGHT : GIRL_WEIGHT)[i] / (h * h));
		return ratio < 0.85 ? 0 : ratio < 1.10 ? 1 : ratio < 1.20 ? 2 : 3;
	}

	static String round(double v) {
		return String.format(Locale.US, "%.1f", v);
	}
}
