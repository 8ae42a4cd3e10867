package billing;

/**
 * Stand-in for the SMS billing service, which cannot be reached here: every purchase request
 * answers unpaid. Only test code sets {@link #paid} to true.
 */
public final class Billing {

    /** The answer to every request; false in the game. */
    public static boolean paid;

    /** Sends one purchase request and returns true when it was paid. */
    public static boolean pay() {
        return paid;
    }
}
