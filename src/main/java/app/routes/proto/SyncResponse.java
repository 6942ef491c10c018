package app.routes.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class SyncResponse extends GeneratedMessageLite<SyncResponse, SyncResponse.Builder> implements MessageLiteOrBuilder {
   public static final int ALLROUTESSELECTED_FIELD_NUMBER = 2;
   public static final int CHANGEVERSION_FIELD_NUMBER = 3;
   private static final SyncResponse DEFAULT_INSTANCE = new SyncResponse();
   public static final int REGIONS_FIELD_NUMBER = 6;
   public static final int SCHEMAVERSION_FIELD_NUMBER = 7;
   public static final int SELECTEDROUTES_FIELD_NUMBER = 1;
   public static final int SYNCVERSION_FIELD_NUMBER = 4;
   public static final int WASPURCHASEDDURINGSYNC_FIELD_NUMBER = 5;
   private static volatile Parser<SyncResponse> PARSER;
   private int bitField0_;
   private boolean allRoutesSelected_;
   private int changeVersion_;
   private int syncVersion_;
   private boolean wasPurchasedDuringSync_;
   private Internal.ProtobufList<RouteInfo2> selectedRoutes_ = (Internal.ProtobufList<RouteInfo2>) (Internal.ProtobufList) emptyProtobufList();
   private Internal.ProtobufList<RegionSelection> regions_ = (Internal.ProtobufList<RegionSelection>) (Internal.ProtobufList) emptyProtobufList();
   private int schemaVersion_;

   static {
      GeneratedMessageLite.registerDefaultInstance(SyncResponse.class, DEFAULT_INSTANCE);
   }

   @Deprecated
   public final boolean getAllRoutesSelected() {
      return this.allRoutesSelected_;
   }

   @Deprecated
   public final List<RouteInfo2> getSelectedRoutesList() {
      return this.selectedRoutes_;
   }

   public static void clearAllRoutesSelected(SyncResponse message) {
      message.bitField0_ = message.bitField0_ & -2;
      message.allRoutesSelected_ = false;
   }

   public static void clearSelectedRoutesList(SyncResponse message) {
      message.selectedRoutes_ = (Internal.ProtobufList<RouteInfo2>) (Internal.ProtobufList) emptyProtobufList();
   }

   public static void setChangeVersion(SyncResponse message, int value) {
      message.changeVersion_ = value;
   }

   public static void setSyncVersion(SyncResponse message, int value) {
      message.syncVersion_ = value;
   }

   public static void setWasPurchasedDuringSync(SyncResponse message, boolean value) {
      message.wasPurchasedDuringSync_ = value;
   }

   public final List<RegionSelection> getRegionsList() {
      return this.regions_;
   }

   public static void addRegions(SyncResponse message, RegionSelection value) {
      Internal.ProtobufList<RegionSelection> regions = message.regions_;
      if(!regions.isModifiable()) {
         int size = regions.size();
         message.regions_ = regions.mutableCopyWithCapacity(size == 0?10:size * 2);
      }

      message.regions_.add(value);
   }

   public final RegionSelection getRegions(int index) {
      return this.regions_.get(index);
   }

   public static void setRegions(SyncResponse message, int index, RegionSelection value) {
      Internal.ProtobufList<RegionSelection> regions = message.regions_;
      if(!regions.isModifiable()) {
         int size = regions.size();
         message.regions_ = regions.mutableCopyWithCapacity(size == 0?10:size * 2);
      }

      message.regions_.set(index, value);
   }

   public final int getSchemaVersion() {
      return this.schemaVersion_;
   }

   public static void useSchemaVersionTwo(SyncResponse message) {
      message.schemaVersion_ = 2;
   }

   /** The generated lite entry point; the arguments only serve merge and memoization, which the cases below ignore. */
   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      return dynamicMethod(method);
   }

   // Cases follow the ordinal order of MethodToInvoke.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         Object[] objects = {"bitField0_", "selectedRoutes_", RouteInfo2.class, "allRoutesSelected_",
               "changeVersion_", "syncVersion_", "wasPurchasedDuringSync_", "regions_", RegionSelection.class,
               "schemaVersion_"};
         // proto3, fields 1-7: selectedRoutes (repeated RouteInfo2), allRoutesSelected (bool, has-bit 0), changeVersion,
         // syncVersion (int32), wasPurchasedDuringSync (bool), regions (repeated RegionSelection), schemaVersion (int32).
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0002\u0000\u0001\u001b\u0002\u1007\u0000\u0003\u0004\u0004\u0004\u0005\u0007\u0006\u001b\u0007\u0004", objects);
      case 3:
         return new SyncResponse();
      case 4:
         return new SyncResponse.Builder();
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser parser = PARSER;
         if(parser == null) {
            synchronized(SyncResponse.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public static SyncResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static SyncResponse defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static SyncResponse parseFrom(InputStream stream) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public final int getSyncVersion() {
      return this.syncVersion_;
   }

   public final boolean getWasPurchasedDuringSync() {
      return this.wasPurchasedDuringSync_;
   }

   public final int getChangeVersion() {
      return this.changeVersion_;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<SyncResponse, SyncResponse.Builder> {
      public Builder() {
         super(SyncResponse.getDefaultInstance());
      }

      // The accessors that a generated lite builder has: each write copies the message first.
      public List<RegionSelection> getRegionsList() {
         return Collections.unmodifiableList(instance.getRegionsList());
      }

      public RegionSelection getRegions(int index) {
         return instance.getRegions(index);
      }

      public Builder setRegions(int index, RegionSelection value) {
         copyOnWrite();
         SyncResponse.setRegions(instance, index, value);
         return this;
      }

      public Builder addRegions(RegionSelection value) {
         copyOnWrite();
         SyncResponse.addRegions(instance, value);
         return this;
      }

      public Builder clearRegions() {
         copyOnWrite();
         instance.regions_ = (Internal.ProtobufList<RegionSelection>) (Internal.ProtobufList) emptyProtobufList();
         return this;
      }

      public Builder clearSelectedRoutes() {
         copyOnWrite();
         SyncResponse.clearSelectedRoutesList(instance);
         return this;
      }

      public Builder clearAllRoutesSelected() {
         copyOnWrite();
         SyncResponse.clearAllRoutesSelected(instance);
         return this;
      }

      /** Marks the state as moved to the per-region layout of schema 2. */
      public Builder useSchemaVersionTwo() {
         copyOnWrite();
         SyncResponse.useSchemaVersionTwo(instance);
         return this;
      }

      public int getChangeVersion() {
         return instance.getChangeVersion();
      }

      public Builder setChangeVersion(int value) {
         copyOnWrite();
         SyncResponse.setChangeVersion(instance, value);
         return this;
      }

      public int getSyncVersion() {
         return instance.getSyncVersion();
      }

      public Builder setSyncVersion(int value) {
         copyOnWrite();
         SyncResponse.setSyncVersion(instance, value);
         return this;
      }

      public boolean getWasPurchasedDuringSync() {
         return instance.getWasPurchasedDuringSync();
      }

      public Builder setWasPurchasedDuringSync(boolean value) {
         copyOnWrite();
         SyncResponse.setWasPurchasedDuringSync(instance, value);
         return this;
      }
   }
}
