/*
 * Extends the Spring Security user with the application's own user entity, so authentication code
 * can return one object that carries both.
 */
package com.nortevio.dto;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

public class LoginResponse extends User implements Serializable {
	private static final long serialVersionUID = -8091879091924046844L;
	/**
	 * Fully qualified because the imported User names the Spring Security class.
	 */
	private com.nortevio.entity.User user;

	public LoginResponse(String username, String password, Collection<? extends GrantedAuthority> authorities,
			com.nortevio.entity.User user) {
		super(username, password, authorities);
		this.setUser(user);
	}

	public com.nortevio.entity.User getUser() {
		return this.user;
	}

	public void setUser(com.nortevio.entity.User user) {
		this.user = user;
	}
}
