// Stand-in for the map SDK's ProfileFriendsRender: a pending record of CacheManager, with static write/read of lists to its file.
package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

class ProfileFriendsRender implements Serializable {
	static void write(ArrayList<ProfileFriendsRender> items, OutputStream out) throws IOException {
		ObjectOutputStream os = new ObjectOutputStream(out);
		os.writeObject(items);
		os.flush();
	}

	/** Reads every list written to the (appended) stream. */
	@SuppressWarnings("unchecked")
	static ArrayList<ProfileFriendsRender> read(InputStream in) throws IOException, ClassNotFoundException {
		ArrayList<ProfileFriendsRender> items = new ArrayList<ProfileFriendsRender>();
		while (in.available() > 0) {
			items.addAll((ArrayList<ProfileFriendsRender>) new ObjectInputStream(in).readObject());
		}
		return items;
	}
}
