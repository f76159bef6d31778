package com.sshtools.profile;

/** A profile that can't be used. */
public class ProfileException extends Exception {
	public ProfileException(String message) {
		super(message);
	}
}
