package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;

import org.json.JSONObject;

/**
 * One visit or poke on a news item. Equality and hash use only the user, so indexOf finds an
 * earlier footprint by the same user whatever its poke or time.
 */
public class Footprint implements Parcelable {
    KxActor user;
    PokeInfoItem poke;
    When when;

    public Footprint() {
    }

    public Footprint(KxActor user, When when) {
        this(user, when, null);
    }

    public Footprint(KxActor user, When when, PokeInfoItem poke) {
        this.user = user;
        this.when = when;
        this.poke = poke;
    }

    /**
     * Returns null for a null object. The poke and time are read from the footprint object itself,
     * not from a nested one.
     */
    public static Footprint parse(JSONObject json) {
        Footprint p = null;
        if (json != null) {
            p = new Footprint();
            p.user = Friend.fromJsonOrNull(json.optJSONObject("user"));
            p.poke = PokeInfoItem.fromJson(json);
            p.when = When.parse(json);
        }
        return p;
    }

    public KxActor getUser() {
        return user;
    }

    public PokeInfoItem getPoke() {
        return poke;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Footprint other = (Footprint) obj;
        if (user == null) {
            if (other.user != null)
                return false;
        } else if (!user.equals(other.user))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        return result;
    }

    public static final Parcelable.Creator CREATOR = new FootprintCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: user, poke, when. Each may be null
     * because writeValue keeps nulls.
     */
    public Footprint(Parcel in) {
        this.user = (KxActor) in.readValue(KxActor.class.getClassLoader());
        this.poke = (PokeInfoItem) in.readValue(PokeInfoItem.class.getClassLoader());
        this.when = (When) in.readValue(When.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user);
        dest.writeValue(poke);
        dest.writeValue(when);
    }

}
