package de.quararo.gonalf.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.FaqContent;
import de.quararo.gonalf.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContentDownloadTest {

	private static final String CHANGED_FAQS = "[{\"Question\":\"Changed?\",\"Answer\":\"Yes.\"}]";
	private static StandInServer standIn;

	/** The content host serves a changed Faqs.json and fails (404) for the five other files. */
	@BeforeClass
	public static void startStandIn() throws IOException {
		File served = Files.createTempDirectory("content").toFile();
		// Written as UTF-8 so that the string comparison on the bytes read back at the end of the
		// test can match exactly.
		Files.write(new File(served, "Faqs.json").toPath(), CHANGED_FAQS.getBytes("UTF-8"));
		standIn = TestSupport.startStandIn(served);
	}

	@AfterClass
	public static void stopStandIn() {
		TestSupport.stopStandIn(standIn);
	}

	@Test
	public void startReplacesDownloadedFilesAndKeepsThoseTheHostFails() throws IOException {
		// The download runs as background work, so the files are read only after the pending tasks
		// have finished.
		TestSupport.waitForTasks();
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		assertEquals(CHANGED_FAQS, new String(Files.readAllBytes(new File(dir, "Faqs.json").toPath()), "UTF-8"));
		FaqContent faq = GonalFApplication.getInstance().getContentManager().getFaqContent().get(0);
		assertEquals("Changed?", faq.getQuestion());
		// The served JSON array holds one object, so the parsed FAQ list must shrink to one entry.
		assertEquals(1, GonalFApplication.getInstance().getContentManager().getFaqContent().size());
		// Each file the host answers with 404 must still equal, byte for byte, the bundled asset
		// under src/main/assets/json.
		for (String name : new String[] { "Clinics.json", "Contacts.json", "Feelingsmessage.json", "Sideeffects.json",
				"Videos.json" }) {
			assertArrayEquals(name, Files.readAllBytes(new File("src/main/assets/json", name).toPath()),
					Files.readAllBytes(new File(dir, name).toPath()));
		}
	}
}
