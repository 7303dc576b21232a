/*
 * Checks the committed R class against the packaged resources. Every int field of every nested R
 * type except styleable must resolve to the same type and entry name, and the total count is
 * pinned, so adding or removing a resource fails until the count is updated.
 */
package com.welsania.circlecalllogs;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/** Every id in the committed R.java names the same resource in the packaged apk. */
	@Test
	public void packagedResourcesHaveTheCommittedIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// styleable fields are attribute arrays and indexes, not resource ids, so they are
			// skipped.
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(type.getSimpleName() + "/" + field.getName(),
						res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
				checked++;
			}
		}
		assertEquals(80, checked);
	}
}
