/*
 * Holds an attachment id and a URL; only the id has a getter.
 */
package com.melverel.forumtools.bean;

public final class UploadedPic {

	private int aid;
	private String url;
	public final int getAid() {
		return aid;
	}
	
	PostUploadData postUploadData;
	
	public UploadedPic() {
		
	}

}
