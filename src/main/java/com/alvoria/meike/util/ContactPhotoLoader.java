/*
 * Opens a contact's photo as a stream, choosing the contacts API by platform level. Below API
 * level 5 it uses the old People provider; otherwise it reads the photo blob from the contacts
 * data table. Either path may return null when there is no photo.
 */
package com.alvoria.meike.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ContactPhotoLoader {

    /**
     * Evaluated once, when the class loads.
     */
    private static final boolean legacyContactsApi = Build.VERSION.SDK_INT < 5;

    public static InputStream openContactPhoto(Context context, long contactId) {

        if (legacyContactsApi) {

            @SuppressWarnings("deprecation")
            Uri contactUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, contactId);

            return (Contacts.People.openContactPhotoInputStream(context.getContentResolver(), contactUri));

        } else {
            return queryContactPhoto(context, contactId);
        }

    }

    private static InputStream queryContactPhoto(Context context, long contactId) {

        byte[] photoData = new byte[0];

        Uri uri = Uri.parse("content://com.android.contacts/data");

        // Matches the photo row of one raw contact: the id is compared to RAW_CONTACT_ID, so on
        // this path the argument is used as a raw contact id.
        String selection = ContactsContract.Data.RAW_CONTACT_ID + " = " + contactId + " AND " +
        						ContactsContract.CommonDataKinds.Photo.MIMETYPE + " ='" + 
        							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor.moveToFirst()) {
        	photoData = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
        }
        cursor.close();
        
        // No row, a null blob or an empty blob all give null rather than an empty stream.
        if (photoData == null || photoData.length == 0)
        	return null;
        
        return new ByteArrayInputStream(photoData);
    }
}
