/*
 * Runs a demo against a local MongoDB server in two phases. First it reads the highest _id in the
 * zenteRio database's builds collection and inserts one sample document under the next id. Then it
 * drives a ZenteRio object through setConnection, four createTest calls each followed by three log
 * calls with TestStatus outcomes, and a final createCoverage call. The Mongo client from the first
 * phase is closed before the second phase begins.
 */
package com.github.zenterio;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import org.bson.Document;

public class connection {

	public static void main(String[] args) throws UnknownHostException, ZenteRioException {

		MongoClient mongoClient = new MongoClient(new MongoClientURI("mongodb://localhost:27017"));

		MongoDatabase database = mongoClient.getDatabase("zenteRio");

		MongoCollection collection = database.getCollection("builds");
		// Most recently inserted build, used to derive the next id
		Document fetch = database.getCollection("builds").find()
				.sort(new BasicDBObject("_id", -1)).first();

		// The cast assumes the newest _id is stored as an integer; an empty collection leaves
		// fetch null, and the newest id then counts as 0.
		int build_id = fetch == null ? 0 : (int) fetch.get("_id");
		// Prints the newest id found, before it is incremented for the new document.
		System.out.println(build_id);

		List<Integer> books = Arrays.asList(27464, 747854);
		Document zenteRio = new Document().append("zenteRioName", "qa").append("zenteRioId", 1);
		// The new _id is one above the newest, so a newest _id of 41 gives 42, and an empty
		// collection gives 1.
		Document person = new Document("_id", build_id + 1).append("name", "Jo Bloggs")
				.append("address", new BasicDBObject("street", "123 Fake St").append("city", "Faketon").append("state", "MA").append("zip", 12345))
				.append("books", books).append("qaDocument", zenteRio);
		// Try-with-resources on the existing client closes it once the insert finishes or throws,
		// so no code after this block can use mongoClient.
		try (mongoClient) {
			collection.insertOne(person);
		}

		ZenteRio zenterio = new ZenteRio();
		zenterio.setConnection("localhost:27017", "zenteRioAutomate", "Feature");

		zenterio.createTest("Testing for validation", Status.CRITICAL);

		zenterio.log("All inputs match the validation", TestStatus.PASS);
		zenterio.log("Validating additional validations", TestStatus.PASS);
		zenterio.log("Validation failed for additional validation 100", TestStatus.FAIL);

		zenterio.createTest("Testing for tag", Status.CRITICAL);

		zenterio.log("All tags match the validation", TestStatus.PASS);
		zenterio.log("Validating tags additional validations", TestStatus.PASS);
		zenterio.log("Validation tags failed for additional validation 100", TestStatus.FAIL);

		zenterio.createTest("Testing for passing", Status.MAJOR);

		zenterio.log("Reached passing first step", TestStatus.PASS);
		zenterio.log("Reached passing Validations", TestStatus.PASS);
		zenterio.log("Validation passing Passed", TestStatus.PASS);

		zenterio.createTest("Testing for non CRITICAL", Status.MINOR);

		zenterio.log("Reached non first step", TestStatus.PASS);
		zenterio.log("Reached non Validations", TestStatus.PASS);
		zenterio.log("Validation non Passed", TestStatus.PASS);

		// Called only after every test and its log entries have been recorded above.
		zenterio.createCoverage(100);

	}
}
