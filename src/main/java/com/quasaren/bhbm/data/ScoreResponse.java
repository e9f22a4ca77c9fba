package com.quasaren.bhbm.data;

/**
 * The score server's answer to a submitted score.
 */
public class ScoreResponse
{
	/** "success" or "fail". */
	public String type;
	/** Shown to the player either way. */
	public String msg;
}
