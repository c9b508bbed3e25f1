/*
 * Reads target/aapt/R.txt line by line and checks each symbol against the matching static field of
 * the app's R class. It covers plain int ids and int[] styleable arrays.
 */
package com.lorrarel.hua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorrarel.hua.activity.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/** aapt's R.txt must give every resource the number that R.java holds. */
public class ResourceIdsTest {

	@Test
	public void everyAaptSymbolHasItsRJavaValue() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("target/aapt/R.txt"));
		for (String line : lines) {
			// int layout main_shopcar 0x7f03005c  /  int[] styleable ViewFlow { 0x7f010000 }
			String[] p = line.split(" ", 4);
			// p[1] names the nested R class, such as layout or styleable, and p[2] names the
			// field. If either is missing, the reflection call throws and the test fails.
			Object field = Class.forName(R.class.getName() + "$" + p[1]).getField(p[2]).get(null);
			if (p[0].equals("int[]")) {
				// Take "{ 0x7f010000, 0x7f010001 }" as an example. The braces become spaces, trim
				// drops the outer blanks, and the split gives two hex literals that Integer.decode
				// reads.
				String[] values = p[3].replaceAll("[{}]", " ").trim().split("\\s*,\\s*");
				int[] expected = new int[values.length];
				for (int i = 0; i < values.length; i++) {
					expected[i] = Integer.decode(values[i]);
				}
				assertArrayEquals(line, expected, (int[]) field);
			} else {
				assertEquals(line, (int) Integer.decode(p[3]), field);
			}
		}
	}
}
