/*
 * Turns received byte arrays into typed Message objects and routes each one to the code that
 * handles it. The constructor fills two tables keyed by the same integer message type. One holds a
 * reader that builds the message from its header and the rest of the stream; the other holds a
 * handler that passes the message on. deserialize reads the header to pick the reader. dispatch
 * then resolves the target service from the header's node id through the local node's service
 * table and calls the handler for the same type. Registration happens only in the constructor, so
 * the set of known types is fixed once the dispatcher exists.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

class MessageDispatcher implements MessageDeserializer
{
  /**
   * Passed to every handler at dispatch time; it also supplies, through getCore(), the service
   * table used to find a message's target.
   */
  private final SearchNetworkNode node;
  /**
   * Maps type to reader; a type must be present here for deserialize to build its message.
   */
  private final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<Integer, MessageReader> readers = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<Integer, MessageReader>();
  /**
   * Maps type to handler; register fills it in step with readers, so every type that can be read
   * also has a handler.
   */
  private final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<Integer, MessageHandler> handlers = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<Integer, MessageHandler>();

  /**
   * Each registration below pairs a reader with a handler for one type. Handlers fall into groups
   * by receiver. Node-wide messages go to the LocalSearchNetworkNode behind node.getCore() and
   * ignore the target. Requests go to an IndexServiceInfo through its onMessage overloads. Results
   * and notifications go to an IndexerNodeService. Search, highlight, list, info and export
   * responses go to a NetworkSearchNode.
   */
  public MessageDispatcher(SearchNetworkNode node)
  {
    this.node = node;
    // Node-wide: the handler never touches the target service, so this type works with node id 0
    // and a null target.
    register(ServiceChangedEvent.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ServiceChangedEvent(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((LocalSearchNetworkNode)node.getCore()).publishServiceChange((ServiceChangedEvent)(message));
      }
    });
    // Also node-wide; the handler only needs node.getCore() to be a LocalSearchNetworkNode.
    register(NodeStateMessage.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new NodeStateMessage(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((LocalSearchNetworkNode)node.getCore()).applyStateMessage((NodeStateMessage)(message));
      }
    });
    // Registered under the literal 2 rather than a TYPE constant, so a sender must write the same
    // number into the header. The handler requires the target to be a SearchServiceInfo.
    register(2, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        // This reader and the one for type 3 cast the reader to the runtime Stream type, so they
        // rely on deserialize passing a MemoryStream that is also of that type.
        return new DocumentEntry(header, (com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream) reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((SearchServiceInfo)(networkNode)).setDocument((DocumentEntry)(message));
      }
    });
    // Literal 3; the target must be an IndexerNodeService, which receives the entry through
    // onAddResult.
    register(3, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ExtractedDataEntry(header, (com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream) reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onAddResult((ExtractedDataEntry)(message));
      }
    });
    // For targeted types like this one, a non-null target of another class makes the cast throw
    // ClassCastException. A node id of 0 gives a null target, so calling onMessage on it throws
    // NullPointerException. Such types therefore need a non-zero node id that names a service of
    // the right class.
    register(AddDocumentsRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new AddDocumentsRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((AddDocumentsRequest)(message));
      }
    });
    // Literal 5; the block goes to the indexer service through onDocumentEvent.
    register(5, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ErrorCollectingBlock(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onDocumentEvent((ErrorCollectingBlock)(message));
      }
    });
    // Delete requests share the IndexServiceInfo onMessage route with the other requests; the
    // overload is chosen by the cast type.
    register(DeleteDocumentsRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DeleteDocumentsRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((DeleteDocumentsRequest)(message));
      }
    });
    // Delete results go back to an IndexerNodeService through onDeleteResult, not to the index
    // service.
    register(DeleteResult2.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DeleteResult2(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onDeleteResult((DeleteResult2)(message));
      }
    });
    // Both chunk search request types go to onMessage on the index service.
    register(ChunkSearchRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ChunkSearchRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((ChunkSearchRequest)(message));
      }
    });
    register(NextChunkSearchRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new NextChunkSearchRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((NextChunkSearchRequest)(message));
      }
    });
    // Chunk responses are the first type here whose target must be a NetworkSearchNode.
    register(ChunkSearchResponse.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ChunkSearchResponse(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((NetworkSearchNode)(networkNode)).onChunkSearchResponse((ChunkSearchResponse)(message));
      }
    });
    // Image search follows the same split as chunk search: the request goes to IndexServiceInfo
    // and the response to NetworkSearchNode.
    register(ImageSearchRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ImageSearchRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((ImageSearchRequest)(message));
      }
    });
    register(ImageSearchResponse.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ImageSearchResponse(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((NetworkSearchNode)(networkNode)).onImageSearchResponse((ImageSearchResponse)(message));
      }
    });
    // ConfigureNodeMessage, NodeUpdateMessage and NodeCommand are node-wide, like the first two
    // registrations, and each calls a different method on the core node.
    register(ConfigureNodeMessage.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ConfigureNodeMessage(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((LocalSearchNetworkNode)node.getCore()).handleConfigurationMessage((ConfigureNodeMessage)(message));
      }
    });
    register(NodeUpdateMessage.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new NodeUpdateMessage(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((LocalSearchNetworkNode)node.getCore()).handleNodeUpdate((NodeUpdateMessage)(message));
      }
    });
    register(NodeCommand.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new NodeCommand(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((LocalSearchNetworkNode)node.getCore()).dispatchCommand((NodeCommand)(message));
      }
    });
    // Optimize requests go to the index service; OptimizeResult goes to onOptimizeResult on an
    // IndexerNodeService.
    register(OptimizeRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new OptimizeRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((OptimizeRequest)(message));
      }
    });
    register(OptimizeResult.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new OptimizeResult(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onOptimizeResult((OptimizeResult)(message));
      }
    });
    // Highlight follows the same split: the request goes to IndexServiceInfo and the response to
    // NetworkSearchNode.
    register(HighlightRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new HighlightRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((HighlightRequest)(message));
      }
    });
    register(HighlightResponse.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new HighlightResponse(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((NetworkSearchNode)(networkNode)).onHighlightResponse((HighlightResponse)(message));
      }
    });
    // Literals 21, 22, 25, 26, 33 and 34 serve as keys in the same way as TYPE constants, so each
    // must differ from every other key registered in this constructor.
    register(21, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new StateRecord(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((StateRecord)(message));
      }
    });
    // Literal 22; the record goes to onListDocumentsResponse on a NetworkSearchNode target.
    register(22, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DocumentArrayRecord(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((NetworkSearchNode)(networkNode)).onListDocumentsResponse((DocumentArrayRecord)(message));
      }
    });
    // Document info is another request/response split, between IndexServiceInfo and
    // NetworkSearchNode.
    register(DocumentInfoRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DocumentInfoRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((DocumentInfoRequest)(message));
      }
    });
    register(DocumentInfoResponse.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DocumentInfoResponse(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((NetworkSearchNode)(networkNode)).onDocumentInfoResponse((DocumentInfoResponse)(message));
      }
    });
    register(25, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DocumentFormatRecord(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((DocumentFormatRecord)(message));
      }
    });
    // Literal 26; the byte record goes to onExportResponse on a NetworkSearchNode target.
    register(26, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ByteArrayRecord(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((NetworkSearchNode)(networkNode)).onExportResponse((ByteArrayRecord)(message));
      }
    });
    // Settings requests use the IndexServiceInfo onMessage route, while attribute changes below go
    // to the indexer service.
    register(IndexSettingsRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new IndexSettingsRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((IndexSettingsRequest)(message));
      }
    });
    register(AttributeChange.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new AttributeChange(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onAttributeChange((AttributeChange)(message));
      }
    });
    // Document-key and dictionary lookups are both request/response splits, between
    // IndexServiceInfo and IndexerNodeService.
    register(GetDocumentKeysRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new GetDocumentKeysRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((GetDocumentKeysRequest)(message));
      }
    });
    register(DocumentKeysResponse.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DocumentKeysResponse(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onDocumentKeysResponse((DocumentKeysResponse)(message));
      }
    });
    register(GetDictionaryRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new GetDictionaryRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((GetDictionaryRequest)(message));
      }
    });
    register(DictionaryResponse.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DictionaryResponse(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onDictionaryResponse((DictionaryResponse)(message));
      }
    });
    // Literal 33 goes to the index service; literal 34 below goes to the indexer service through
    // onResultMessage.
    register(33, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new DictionaryServiceInfo(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((DictionaryServiceInfo)(message));
      }
    });
    register(34, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ServiceInfo(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onResultMessage((ServiceInfo)(message));
      }
    });
    register(FlushRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new FlushRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((FlushRequest)(message));
      }
    });
    // Segment updates and change notifications go to the indexer service; flush and status
    // requests go to the index service.
    register(SegmentUpdate.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new SegmentUpdate(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).handleSegmentUpdate((SegmentUpdate)(message));
      }
    });
    register(StatusRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new StatusRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((StatusRequest)(message));
      }
    });
    register(ChangeNotification.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ChangeNotification(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexerNodeService)(networkNode)).onChangeNotification((ChangeNotification)(message));
      }
    });
    // Last registration; a type missing from this list cannot be deserialized or dispatched.
    register(ChangeAttributesRequest.TYPE, new MessageReader() {
      @Override
      public Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
      {
        return new ChangeAttributesRequest(header, reader);
      } }
    , new MessageHandler() {
      @Override
      public void handle(SearchNetworkNode node, NetworkNode networkNode, Message message) {
        ((IndexServiceInfo)(networkNode)).onMessage((ChangeAttributesRequest)(message));
      }
    });
  }

  @Override
  public final Message deserialize(byte[] data)
  {
    // The whole byte array is wrapped in one memory stream, and the header is read from it first,
    // so the reader continues from wherever the header ended.
    com.belvovio.search.internal.c.a.ms.System.IO.MemoryStream stream = new com.belvovio.search.internal.c.a.ms.System.IO.MemoryStream(data); try {
      MessageHeader header = new MessageHeader(stream);
      // Only the header's message type picks the reader; for an unregistered type there is no
      // reader and no message is built.
      return readers.get_Item(header.getMessageType()).read(header, stream);
    } finally {
      // The stream is disposed in finally, so a message must read everything it needs while it is
      // being built and cannot keep the stream for later.
      if ((stream != null)) stream.dispose();  }

  }

  /**
   * Runs deserialize first, so the type and node id used for routing come from the header of the
   * message just built.
   */
  public final void dispatch(byte[] data)
  {
    Message msg = deserialize(data);
    // A node id of 0 means the message is not addressed to a registered node
    NetworkNode target = (msg.getHeader().getNodeId() == 0) ? null : ((LocalSearchNetworkNode)node.getCore()).getServices().get_Item(msg.getHeader().getNodeId());
    // The handler is found by the same type as the reader, so a message always reaches the handler
    // registered with its reader. Example: a NodeCommand with node id 0 gets a null target and is
    // still handled, because its handler only uses node.getCore().
    handlers.get_Item(msg.getHeader().getMessageType()).handle(node, target, msg);
  }

  private void register(final int type, final MessageReader reader, final MessageHandler handler)
  {
    // Both tables get the same key in one call, which keeps them aligned for deserialize and
    // dispatch.
    readers.addItem(type, reader);
    handlers.addItem(type, handler);
  }
}
