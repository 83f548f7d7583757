package io.swagger.client.model;

import java.util.ArrayList;

/**
 * AbsencesEventsOutput: the rows of dashboard/absencesEvents/get, as a JSON array.
 */
public class AbsencesEventsOutput extends ArrayList<AbsencesEventsDashboard> {
}
