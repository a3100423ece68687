package unnamed;

/**
 * What an alarm browser hands to the actions it starts: its row count, the key values and field
 * values of the selected rows, its title, its spec, and a way to open a URL in a named target.
 */
public interface EventDetails {

    int getCount();

    String[] getNames();

    String[] getValues(String fieldId);

    String getName();

    ConfigReader getSourceList();

    void setValue(String url, String target);
}
