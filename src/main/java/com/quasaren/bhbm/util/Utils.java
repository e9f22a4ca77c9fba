package com.quasaren.bhbm.util;

import java.security.SecureRandom;

public class Utils
{
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A random string of 16 letters and digits, sent with each score as its seed.
	 */
	public static String generateString()
	{
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++)
		{
			sb.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
		}
		return sb.toString();
	}
}
