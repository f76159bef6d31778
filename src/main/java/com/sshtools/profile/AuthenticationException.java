package com.sshtools.profile;

/** A connection that the remote side refused to authenticate. */
public class AuthenticationException extends Exception {
}
