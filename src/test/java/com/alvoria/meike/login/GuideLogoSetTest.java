/*
 * Signs in a user whose profile is unfinished and walks the logo guide, checking each step on the
 * backend's user record rather than on screen. The camera and crop are external activities: the
 * test writes a real PNG to the file each intent names and answers RESULT_OK, using write for the
 * file. The last step checks that only the inviters left checked become friends.
 */
package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import backend.BackendServer;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user's logo guide: the name (two characters at least), an avatar from the camera through
 * the crop, another cover, then the main screen, where the invite-me guide adds the checked inviters.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideLogoSetTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void logoGuideSetsNameAvatarCoverThenAddsCheckedInviters() throws Exception {
		BackendServer.User ann = app.server.addUser("ann@example.com", "a", "Ann");
		BackendServer.User bob = app.server.addUser("bob@example.com", "b", "Bob");
		BackendServer.User cid = app.server.addUser("cid@example.com", "secret", "Cid");
		// With orient "0" and two inviters, sign-in returns the logo guide, as the cast below
		// expects.
		cid.orient = "0";
		cid.invitedBy.add(ann.uid);
		cid.invitedBy.add(bob.uid);
		// The first avatar is kept to prove the upload replaced it.
		String avatar = cid.logo;
		app.start();
		GuideLogoSetActivity guide = (GuideLogoSetActivity) app.signIn("cid@example.com", "secret");

		// A one-character name is refused, so the server name stays as it was.
		app.type(R.id.guide_logo_set_name, "C");
		app.tap(guide.findViewById(R.id.guide_logo_set_btn));
		assertEquals("Cid", cid.name);
		app.type(R.id.guide_logo_set_name, "Cidney");
		app.tap(guide.findViewById(R.id.guide_logo_set_btn));
		assertEquals("Cidney", cid.name);

		// Any real PNG works as the camera's picture; the app's own icon is used.
		byte[] photo = Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath());
		// Item 0 of the guide's choice dialog is the camera.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // take a photo
		app.follow();
		// The photo must be at the EXTRA_OUTPUT file before the camera result is answered.
		write(app.external().getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
		app.answer(Activity.RESULT_OK, null);
		// The crop names its file in the "output" extra; once its result is answered the avatar
		// changes.
		write(app.external().getParcelableExtra("output"), photo); // the crop
		app.answer(Activity.RESULT_OK, null);
		assertNotEquals(avatar, cid.logo);

		// bgIndex is zero-based while the cover files start at 1, e.g. index 2 means 3.jpg.
		app.tap(guide.findViewById(R.id.guide_logo_bg_refresh_btn));
		app.tap(guide.findViewById(R.id.title_bar_right_button));
		assertTrue(cid.cover.endsWith("/i/syscover/" + (guide.bgIndex + 1) + ".jpg"));

		GuideInviteMeFriendActivity invite = (GuideInviteMeFriendActivity) app.top();
		ListView list = (ListView) invite.findViewById(R.id.invite_me_friend_listview);
		// One row per inviter.
		assertEquals(2, list.getChildCount());
		// Rows start checked, so unchecking the first leaves bob as the only friend added.
		app.tap(list.getChildAt(0)); // unchecks Ann
		assertTrue(app.click(R.id.guide_add_btn) instanceof MainActivity);
		assertEquals(Collections.singleton(bob.uid), cid.friends);
	}

	/**
	 * Writes to the uri's path as a plain file; a uri without a file path fails here.
	 */
	private static void write(Uri uri, byte[] data) throws Exception {
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			out.write(data);
		}
	}
}
