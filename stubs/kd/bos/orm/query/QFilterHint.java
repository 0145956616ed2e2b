// Stand-in for the platform's query hint: how a "like" value is matched.
package kd.bos.orm.query;

public enum QFilterHint {
    STARTWITH,
    CONTAINS
}
