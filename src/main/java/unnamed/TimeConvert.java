/*
 * Rounds milliseconds to the nearest whole second through a float division.
 */
package unnamed;

public class TimeConvert {
/**
 * eg.
	Input(毫秒) 		Output(秒)
	0 					0
	499 				0
	500 				1
	1999				2
	45999				46
 */
public static int msToSecondsRounded(long milliSecond) {
		return Math.round(milliSecond / 1000f);
	}
	
}
