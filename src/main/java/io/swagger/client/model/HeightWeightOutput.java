package io.swagger.client.model;

import java.util.ArrayList;

/**
 * HeightWeightOutput: the rows of dashboard/heightWeight/get, as a JSON array.
 */
public class HeightWeightOutput extends ArrayList<HeightWeightDashboard> {
}
