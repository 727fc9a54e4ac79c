/*
 * Records test results in MongoDB. setConnection opens the database, picks the next build id and
 * inserts that build; createTest inserts a test document under that build and keeps its generated
 * id; log pushes step entries onto that test; createCoverage sets coverage on the build. The
 * database handle, build id and test id are shared instance state set by earlier calls, so the
 * later methods throw ZenteRioException when their prerequisite call has not run.
 */
package com.github.zenterio;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;

import org.bson.Document;

public class ZenteRio {

	private MongoDatabase database;
	private int buildId;
	/**
	 * Object because it holds whatever _id the driver generated for the most recently created
	 * test.
	 */
	private Object testId;

	public void setConnection(String host, String database, String reportName) {
		this.database = new MongoClient(new MongoClientURI("mongodb://" + host)).getDatabase(database);
		// The next id is one past the newest build's, 1 on an empty collection.
		Document fetch = this.database.getCollection("builds").find().sort(new BasicDBObject("_id", -1)).first();
		// A newest build with _id 4 gives buildId 5; the cast requires the stored _id to be an
		// Integer.
		buildId = (fetch == null ? 0 : (int) fetch.get("_id")) + 1;
		this.database.getCollection("builds").insertOne(new Document("_id", buildId).append("name", reportName));
	}

	public void createTest(String name, Status severity) throws ZenteRioException {
		if (database == null)
			throw new ZenteRioException("setConnection must be called before createTest");
		// Each test starts as Pass with an empty logs array, so log only has to push entries and,
		// on failure, overwrite status.
		Document test = new Document("buildId", buildId).append("name", name).append("severity", severity.toString())
				.append("status", TestStatus.PASS.toString()).append("logs", new ArrayList<Document>());
		database.getCollection("tests").insertOne(test);
		// insertOne adds a generated ObjectId to a document lacking _id, so this reads back the id
		// that log updates.
		testId = test.get("_id");
	}

	public void log(String log, TestStatus status) throws ZenteRioException {
		if (testId == null)
			throw new ZenteRioException("createTest must be called before log");
		Document update = new Document("$push", new Document("logs", new Document("log", log).append("status", status.toString())));
		// A failed step fails the test; a later passing step does not set it back.
		if (status == TestStatus.FAIL)
			update.append("$set", new Document("status", status.toString()));
		database.getCollection("tests").updateOne(new Document("_id", testId), update);
	}

	public void createCoverage(int coverage) throws ZenteRioException {
		if (database == null)
			throw new ZenteRioException("setConnection must be called before createCoverage");
		// Targets the build row inserted by setConnection; a second call overwrites the earlier
		// value.
		database.getCollection("builds").updateOne(new Document("_id", buildId), new Document("$set", new Document("coverage", coverage)));
	}
}
