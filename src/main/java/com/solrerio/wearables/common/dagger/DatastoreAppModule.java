package com.solrerio.wearables.common.dagger;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

/**
 * Supplies the HTTP clients, JSON converter, Room database and DAOs for the datastore graph.
 */
public class DatastoreAppModule {
	FacebookApi provideFacebookApi(OkHttpClient okHttpClient,
										 GsonConverterFactory gsonConverterFactory) {
		// Retrofit requires the base URL to end in "/", so relative endpoint paths resolve under
		// this versioned Graph API root. The address is a setting, system property "facebook.url";
		// the public service by default.
		return new Retrofit.Builder()
				.baseUrl(System.getProperty("facebook.url", "https://graph.facebook.com/v3.1/"))
				.addConverterFactory(gsonConverterFactory)
				.client(okHttpClient)
				.build()
				.create(FacebookApi.class);
	}

	InstagramApi provideInstagramApi(OkHttpClient okHttpClient,
										 GsonConverterFactory gsonConverterFactory) {
		// The address is a setting, system property "instagram.url"; the public service by default.
		return new Retrofit.Builder()
				.baseUrl(System.getProperty("instagram.url", "https://api.instagram.com/"))
				.addConverterFactory(gsonConverterFactory)
				.client(okHttpClient)
				.build()
				.create(InstagramApi.class);
	}

	/**
	 * A client with default timeouts and no interceptors; each call builds a new client.
	 */
	OkHttpClient provideHttpClient() {
		return new OkHttpClient.Builder().build();
	}

	GsonConverterFactory provideConverterFactory() {
		Gson gson = new Gson();
		return GsonConverterFactory.create(gson);
	}

	/**
	 * Database file is named "app". Only the 1→2 migration is registered, so any other version
	 * change makes Room drop and recreate the tables, losing stored data.
	 */
	AppDatabase provideDatabase(Application application) {
		return Room.databaseBuilder(application, AppDatabase.class, "app")
				.addMigrations(AppDatabase.MIGRATION_1_2)
				.fallbackToDestructiveMigration()
				.build();
	}

	FaceDao provideFaceDao(AppDatabase db) {
		return db.faceDao();
	}

	CategoryDao provideCategoryDao(AppDatabase db) {
		return db.categoryDao();
	}
}
