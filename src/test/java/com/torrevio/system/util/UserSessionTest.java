package com.torrevio.system.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrevio.system.model.MenuItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

	/** Types saved as id&name&value load back alike; an id finds its value, an unknown or unsaved one "未指定". */
	@Test
	public void typesRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance();
		assertEquals("未指定", session.getTypeName(2));
		session.saveTypes(context, List.of(item("1", "steel_pipe", "钢管"), item("2", "steel_bar", "钢筋")));
		List<MenuItem> types = session.loadTypes(context);
		assertEquals(2, types.size());
		MenuItem bar = types.get(1);
		assertArrayEquals(new String[] { "2", "steel_bar", "钢筋" }, new String[] { bar.getId(), bar.getName(), bar.getValue() });
		assertEquals("钢筋", session.getTypeName(2));
		assertEquals("钢管", session.findTypeNameById("1"));
		assertEquals("未指定", session.getTypeName(9));
	}

	/** After a restart, loadTypes alone makes the stored types known; an empty list from the server saves as none. */
	@Test
	public void loadedTypesAreUsedAndEmptyListSaves() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance();
		session.saveTypes(context, List.of(item("1", "steel_pipe", "钢管")));
		context.getSharedPreferences(UserSession.TYPE_INFO_PREFS_NAME, 0).edit()
				.putString(UserSession.USER_ID_KEY, "3&steel_plate&钢板").commit();
		session.loadTypes(context);
		assertEquals("钢板", session.getTypeName(3));
		session.saveTypes(context, List.of());
		assertEquals(0, session.loadTypes(context).size());
	}

	private static MenuItem item(String id, String name, String value) {
		MenuItem item = new MenuItem();
		item.setId(id);
		item.setName(name);
		item.setValue(value);
		return item;
	}
}
