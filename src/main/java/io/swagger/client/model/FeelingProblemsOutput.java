package io.swagger.client.model;

import java.util.ArrayList;

/**
 * FeelingProblemsOutput: the rows of dashboard/feelingproblems/get, as a JSON array.
 */
public class FeelingProblemsOutput extends ArrayList<FeelingProblemsDashboard> {
}
