package com.alvoria.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvoria.db.version.DatabaseHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A config value (as the sleep screens store last_sleep_time) is stored, replaced and read back after a reopen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTableTest {

	@Test
	public void storedValueIsReadBackAfterReopen() {
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.db").getPath();
		DatabaseHelper helper = new DatabaseHelper();
		ConfigTable config = new ConfigTable(helper);
		helper.addTable(config, 0);
		assertTrue(helper.open(path));
		config.logConfigRow("last_sleep_time", "100");
		config.logConfigRow("last_sleep_time", "200");
		helper.close();

		assertTrue(helper.open(path));
		assertEquals("200", config.getValue("last_sleep_time"));
		helper.close();
	}
}
