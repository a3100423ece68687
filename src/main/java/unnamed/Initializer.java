/*
 * Declares one callback that receives command-line arguments together with an EventDetails
 * context.
 */
package unnamed;

public interface Initializer {

    void init(String[] args, EventDetails context);
}
