/*
 * Exercises ZenteRio against an in-memory MongoDB-compatible server bound to the default port for
 * the whole class. One test runs connection.main twice and checks the documents it leaves in two
 * databases. The other checks that calls made out of order throw and that a failed status survives
 * a later passing log.
 */
package com.github.zenterio;

import static org.junit.Assert.*;

import com.mongodb.MongoClient;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionTest {

	/**
	 * Static so the class-level start and stop share one server; port 27017 is where new
	 * MongoClient() connects by default.
	 */
	static MongoServer server = new MongoServer(new MemoryBackend());

	@BeforeClass
	public static void start() {
		server.bind("localhost", 27017);
	}

	@AfterClass
	public static void stop() {
		server.shutdownNow();
	}

	static List<Document> all(String database, String collection) {
		// The assertions index this list by position, so they depend on documents coming back in
		// insertion order.
		return new MongoClient().getDatabase(database).getCollection(collection).find().into(new ArrayList<>());
	}

	@Test
	public void mainRecordsBuildsAndWritesReport() throws Exception {
		connection.main(null);
		connection.main(null);
		List<Document> builds = all("zenteRio", "builds"), reports = all("zenteRioAutomate", "builds"), tests = all("zenteRioAutomate", "tests");
		// Two runs of main give two rows in each builds collection and four tests per run.
		assertEquals(2, builds.size());
		assertEquals(2, reports.size());
		assertEquals(8, tests.size());
		for (int i = 0; i < 8; i++) {
			if (i < 2) {
				// Removing _id leaves a document that can be compared as JSON; ids run 1 then 2.
				assertEquals(i + 1, builds.get(i).remove("_id"));
				assertEquals("{\"name\": \"Jo Bloggs\", \"address\": {\"street\": \"123 Fake St\", \"city\": \"Faketon\", \"state\": \"MA\", \"zip\": 12345}, "
						+ "\"books\": [27464, 747854], \"qaDocument\": {\"zenteRioName\": \"qa\", \"zenteRioId\": 1}}", builds.get(i).toJson());
				assertEquals(new Document("_id", i + 1).append("name", "Feature").append("coverage", 100), reports.get(i));
			}
			Document test = tests.get(i);
			// i / 4 + 1 is the build id and i % 4 picks the expected suffix; for i = 5 this
			// expects "2 Testing for tag Critical Fail".
			assertEquals(i / 4 + 1 + Arrays.asList(" Testing for validation Critical Fail", " Testing for tag Critical Fail", " Testing for passing Major Pass",
					" Testing for non CRITICAL Minor Pass").get(i % 4), test.get("buildId") + " " + test.get("name") + " " + test.get("severity") + " " + test.get("status"));
		}
		// Only the first test's logs are checked: two passes then a fail, which matches its Fail
		// status.
		assertEquals("{\"logs\": [{\"log\": \"All inputs match the validation\", \"status\": \"Pass\"}, {\"log\": \"Validating additional validations\", \"status\": \"Pass\"}, "
				+ "{\"log\": \"Validation failed for additional validation 100\", \"status\": \"Fail\"}]}", new Document("logs", tests.get(0).get("logs")).toJson());
	}

	@Test
	public void callsOutOfOrderThrowAndFailStays() throws Exception {
		ZenteRio zenterio = new ZenteRio();
		// No setConnection yet, so database is null.
		assertThrows(ZenteRioException.class, () -> zenterio.createTest("t", Status.MINOR));
		zenterio.setConnection("localhost:27017", "errors", "Errors");
		// Connected but no test created, so testId is null.
		assertThrows(ZenteRioException.class, () -> zenterio.log("l", TestStatus.PASS));
		zenterio.createTest("t", Status.MINOR);
		zenterio.log("l", TestStatus.FAIL);
		zenterio.log("l", TestStatus.PASS);
		// The FAIL log set status through $set; the later PASS only pushed a log entry.
		assertEquals("Fail", all("errors", "tests").get(0).get("status"));
	}
}
