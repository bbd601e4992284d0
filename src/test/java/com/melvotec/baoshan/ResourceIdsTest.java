/*
 * Scans every Java source under src/main/java except R.java for references such as R.id.x or
 * R.string.y. Each reference is resolved through the generated R classes by reflection. The
 * packaged resources must then report the same type and entry name for that id. A mismatch means
 * the constant's number points at some other resource.
 */
package com.melvotec.baoshan;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every R.java id that the code uses names, in the packaged resources, the resource it is called by. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void everyUsedIdResolvesToItsOwnName() throws Exception {
		TreeSet<String> used = new TreeSet<String>();
		// Only these six resource types are collected; references of other kinds are not checked.
		Pattern ref = Pattern.compile("R\\.(id|layout|drawable|string|array|color)\\.(\\w+)");
		List<Path> sources;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// The path is relative, so the test must run with the module directory as its working
			// directory.
			sources = files.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = ref.matcher(read(source));
			while (m.find()) {
				used.add(m.group(1) + "/" + m.group(2));
			}
		}
		// Guards against an empty scan, such as one from a wrong working directory, which would
		// otherwise pass with nothing checked.
		assertTrue(used.size() > 100);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (String name : used) {
			String[] parts = name.split("/");
			// Each type is a nested class of R, and its static int field holds the id.
			int id = Class.forName("com.melvotec.baoshan.R$" + parts[0]).getField(parts[1]).getInt(null);
			assertEquals(name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
		}
	}

	private static String read(Path p) throws IOException {
		return new String(Files.readAllBytes(p), "UTF-8");
	}
}
