/*
 * Static holders shared across the app: a fixed set of quotation strings and two mutable fields
 * for sent messages and the last address text.
 */
package inc.mango;

import java.util.ArrayList;

public class Constantss {
	/**
	 * Holds thirty-one entries, so valid indices run from 0 to 30. Bounding an index by
	 * quotes.length keeps it valid if entries are added or removed.
	 */
	static String[] quotes = {
			"The truth is more important than the facts.",
			"Fortune favors the brave.",
			"God could not be everywhere, so he created mothers",
			"Whatever you are, be a good one.",
			"Never, never, never give up.",
			"Innovation distinguishes between a leader and a follower.",
			"Everything you can imagine is real.",
			"Remember no one can make you feel inferior without your consent.",
			"Wherever you go, go with all your heart.",
			"Do what you can, with what you have, where you are.",
			"Hope is a waking dream.",
			"Action is the foundational key to all success.",
			"Do one thing every day that scares you.",
			"It is better to be a pirate than to join the navy.",
			"Stay hungry. Stay foolish.",
			"Don\u2019t regret the past, just learn from it.",
			"To be the best, you must be able to handle the worst.",
			"Hope is the heartbeat of the soul.",
			"It does not matter how slowly you go as long as you do not stop.",
			"It is never too late to be what you might have been.",
			"Build your own dreams, or someone else will hire you to build theirs.",
			"Imagination is more important than knowledge",
			"Gravitation is not responsible for people falling in love.",
			"I want to know God's thoughts; the rest are details",
			"The hardest thing in the world to understand is the income tax.",
			"Reality is merely an illusion, albeit a very persistent one.",
			"The only real valuable thing is intuition.",
			"A person starts to live when he can live outside himself.",
			"I am convinced that He (God) does not play dice.",
			"God is subtle but he is not malicious.",
			"Weakness of attitude becomes weakness of character." };
	/**
	 * Declared without a value, so it is null until some caller assigns a list; adding to it
	 * before then throws NullPointerException.
	 */
	static ArrayList<String> sentMessages ;
	/**
	 * Also starts as null, and being static it holds one value for the whole process rather than
	 * one per screen.
	 */
	static String lastAddressString;
}
