package com.torrevio.system.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageFileScannerTest {

	/** Rule: jpg, jpeg, bmp, png and gif files in any case count as images, in Temp, Weixin and QQ_Images; nothing else does. */
	@Test
	public void countsImageExtensions() throws Exception {
		File temp = new File(BitmapUtils.TEMP_DIR);
		temp.mkdirs();
		new File(BitmapUtils.WEIXIN_DIR).mkdirs();
		new File(BitmapUtils.QQ_IMAGES_DIR).mkdirs();
		for (String name : new String[] { "a.jpg", "b.JPEG", "c.Bmp", "d.png", "e.gif", "f.txt", "g.webp", "h", "i.png.bak" }) {
			new File(temp, name).createNewFile();
		}
		new File(temp, "j.jpg").mkdir();
		new File(BitmapUtils.WEIXIN_DIR, "k.jpg").createNewFile();
		new File(BitmapUtils.QQ_IMAGES_DIR, "l.gif").createNewFile();
		List<String> found = new ArrayList<String>();
		for (String path : new ImageFileScanner(RuntimeEnvironment.getApplication()).getImagePaths()) {
			found.add(new File(path).getName());
		}
		Collections.sort(found);
		assertEquals(List.of("a.jpg", "b.JPEG", "c.Bmp", "d.png", "e.gif", "k.jpg", "l.gif"), found);
	}
}
