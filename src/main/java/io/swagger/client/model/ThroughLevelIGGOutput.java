package io.swagger.client.model;

import java.util.ArrayList;

/**
 * ThroughLevelIGGOutput: the rows of dashboard/throughLevelIGG/get, as a JSON array.
 */
public class ThroughLevelIGGOutput extends ArrayList<ThroughLevelIGGDashboard> {
}
