/*
 * Plain holder of four strings with getters and setters, plus setAll to fill them in one call;
 * nothing here checks or converts the values.
 */
package com.telbeza.mywallet;

public class ListObject {

	String company;
	String sub;
	String url;
	String image_id;
	
	public String getCompany() {
		return company;
	}
	
	public String getURL() {
		return url;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	
	public void setURL(String url) {
		this.url = url;
	}

    public String getSub() {
        return sub;
    }
    public void setSub(String sub) {
        this.sub = sub;
    }

	public String getImage_id() {
		return image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	
	/**
	 * Arguments come image first, then company, sub and url, an order that differs from the field
	 * declarations.
	 */
	public void setAll(String _image, String _company, String _sub, String _url){
		this.setImage_id(_image);
        this.setCompany(_company);
		this.setSub(_sub);
		this.setURL(_url);
	}
}
