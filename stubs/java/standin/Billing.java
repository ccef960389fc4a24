package standin;
/* Stand-in switch shared by the billing stand-ins: every billing call answers unpaid (the SDK's own
   failure or cancel) unless a test's own call sets the next answer. */
public final class Billing {
	private static Integer answer;
	/** Tests only: the SDK's own result code that the next billing call answers with. */
	public static synchronized void answerNext(int code) { answer = code; }
	/** The code a test set for this call (cleared), else the stand-in's unpaid code. */
	public static synchronized int take(int unpaid) { Integer a = answer; answer = null; return a == null ? unpaid : a; }
}
