package unnamed;

/**
 * One row of the correlation tree, as ContributionReader hands it to TreeGrid.setAlarmRows:
 * priority is the row's level, hasChildren means the next row has a higher priority (this row has
 * children), first marks the top row.
 */
public class AlarmRow {

    public int priority;
    public boolean hasChildren;
    public boolean first;
    public String status;

}
