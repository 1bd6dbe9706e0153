/*
 * Lists the compose categories, each paired with a string tag. fromTag does a linear,
 * case-sensitive match on that tag and returns null for an unknown or null tag.
 */
package com.alvoria.meike.news.sendugc.compose;

public enum UgcCategory 
{
	GO("go"),
	WHERE("where"),
	DINNER("dinner"),
	CINEMA("cinema"),
	SHOPPING("shopping"),
	TV("tv"),
	PHOTO("photo")
	;
	
	public String tag;
	
	private UgcCategory(String tag){
		this.tag = tag;
	}
	
	public static UgcCategory fromTag(String aTag){
		UgcCategory result = null;
		for (UgcCategory ct : values()){
			if (ct.tag.equals(aTag)){
				result = ct;
				break;
			}
		}
		
		return result;
	}

}
