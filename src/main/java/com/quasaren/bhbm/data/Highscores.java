package com.quasaren.bhbm.data;

import java.util.Locale;

/**
 * The score server's list of scores, best first; msg is shown when there is no list.
 */
public class Highscores
{
	public Score[] scores;
	public String msg;

	public static class Score
	{
		public String username;
		public int score;

		public String getUsername()
		{
			return username;
		}

		/** The score with thousands separated, e.g. "12,345". */
		public String getFormattedScore()
		{
			return String.format(Locale.US, "%,d", score);
		}
	}
}
