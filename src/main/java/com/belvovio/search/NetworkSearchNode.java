/*
 * Sends search, highlight, document list, document info and export requests to the node that
 * serves a chosen shard, and blocks until the matching reply arrives. Each public call registers a
 * PendingRequest in the ResponseQueue for its kind and sends a request carrying this node's shard
 * and mapped node, the target shard and its mapped node, and the request id. It then waits, and
 * the on...Response handlers look the id up in the same queue to hand over the reply. Searches are
 * paged across shards with a token that records the shards already visited, the current shard and,
 * for chunk search, the next chunk token. Continuing either resumes the current shard or moves to
 * a randomly chosen unvisited one.
 */
package com.belvovio.search;

import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.common.SearchImage;
import com.belvovio.search.highlighters.Highlighter;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundImageFrame;
import com.belvovio.search.results.ImageSearchResult;
import com.belvovio.search.results.SearchResult;
import com.belvovio.search.scaling.SearchNetworkNode;
import com.belvovio.search.scaling.Searcher;
import com.belvovio.search.scaling.results.NetworkDocumentInfo;
import com.belvovio.search.scaling.results.NetworkFoundDocument;
import com.belvovio.search.scaling.results.NetworkImageSearchResult;
import com.belvovio.search.scaling.results.NetworkImageSearchToken;
import com.belvovio.search.scaling.results.NetworkSearchResult;
import com.belvovio.search.scaling.results.NetworkSearchToken;

class NetworkSearchNode
  extends NetworkNode
{
  /**
   * Visited list for a fresh search, so any shard may be chosen.
   */
  private static final int[] emptyShards = new int[0];
  private final Searcher searcher;
  /**
   * Used by selectShard to pick among the unvisited shards.
   */
  private final com.belvovio.search.internal.c.a.ms.System.RandomNumberGenerator random = new com.belvovio.search.internal.c.a.ms.System.RandomNumberGenerator();
  /**
   * One queue per reply kind, so a reply's id is only looked up among requests of the same kind.
   */
  private final ResponseQueue chunkSearchQueue;
  private final ResponseQueue imageSearchQueue;
  private final ResponseQueue highlightQueue;
  private final ResponseQueue documentListQueue;
  private final ResponseQueue documentInfoQueue;
  private final ResponseQueue exportQueue;
  
  NetworkSearchNode(int nodeIndex, String name, SearchNetworkNode node)
  {
    super(nodeIndex, name, node);
    searcher = new NetworkSearcher(this);
    chunkSearchQueue = new ResponseQueue();
    imageSearchQueue = new ResponseQueue();
    highlightQueue = new ResponseQueue();
    documentListQueue = new ResponseQueue();
    documentInfoQueue = new ResponseQueue();
    exportQueue = new ResponseQueue();
  }
  
  @Override
  void dispose() {}
  
  public final Searcher getSearcher() {
    return searcher;
  }
  
  @Override
  void initialize() {}
  
  /**
   * The text must be non-empty and options must enable chunk search, the only mode paged here; the
   * search starts with no shards visited.
   */
  public final NetworkSearchResult search(String query, SearchOptions options) {
    ArgumentChecks.notNullOrEmpty(query, "query");
    ArgumentChecks.notNull(options, "options");
    if (!options.isChunkSearch())
      throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Only chunk search is supported. Please set IsChunkSearch option to true.");
    SearchQueryRequest queryRequest = new SearchQueryRequest(query);
    return searchInternal(queryRequest, options, emptyShards);
  }
  
  /**
   * Same checks and starting point as the text overload, with a prebuilt query wrapped in the
   * request.
   */
  public final NetworkSearchResult search(SearchQuery query, SearchOptions options)
  {
    ArgumentChecks.notNull(query, "query");
    ArgumentChecks.notNull(options, "options");
    if (!options.isChunkSearch())
      throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Only chunk search is supported. Please set IsChunkSearch option to true.");
    SearchQueryRequest queryRequest = new SearchQueryRequest(query);
    return searchInternal(queryRequest, options, emptyShards);
  }
  
  public final NetworkSearchResult continueSearch(NetworkSearchToken token) {
    ArgumentChecks.notNull(token, "networkSearchToken");
    // The cast requires a token produced by toNetworkSearchResult.
    ChunkSearchToken2 searchToken = (ChunkSearchToken2)token;
    // The current shard has no more chunks, so the search moves on to a shard not visited yet
    if (searchToken.getChunkToken() == null) {
      // The finished shard goes into a new visited array so selectShard will not pick it again;
      // for example visited {0} and shard 2 give {0, 2}.
      int[] visitedShards = appendIndex(searchToken.getVisitedShards(), searchToken.getShardIndex());
      return searchInternal(searchToken.getQuery(), searchToken.getOptions(), visitedShards);
    }
    // Otherwise the same shard is asked for its next chunk.
    return continueChunkSearch(token);
  }
  

  /**
   * Image search has no chunk token, so each call searches one whole shard and the result's token
   * only leads on to further shards.
   */
  public final NetworkImageSearchResult searchImage(SearchImage image, ImageSearchOptions options)
  {
    ArgumentChecks.notNull(image, "searchImage");
    ArgumentChecks.notNull(options, "options");
    int[] visitedShards = emptyShards;
    int shardIndex = selectShard(visitedShards);
    PendingRequest pendingRequest = imageSearchQueue.register();
    ImageSearchRequest request = new ImageSearchRequest(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), visitedShards, image, options);
    
    getMessenger().send(request, getEndpoint());
    // Blocks until onImageSearchResponse stores the reply for this request id.
    ImageSearchResponse response = (ImageSearchResponse)pendingRequest.waitForResponse();
    return toNetworkImageSearchResult(response.getImageSearchResult(), visitedShards, shardIndex, response.getSearchImage(), response.getOptions());
  }
  

  public final NetworkImageSearchResult continueImageSearch(NetworkImageSearchToken token)
  {
    ArgumentChecks.notNull(token, "networkImageSearchToken");
    ImageTokenResult imageToken = (ImageTokenResult)token;
    // Each continuation marks the previous shard as visited and always moves to a different shard.
    int[] visitedShards = appendIndex(imageToken.getVisitedShards(), imageToken.getShardIndex());
    int shardIndex = selectShard(visitedShards);
    PendingRequest pendingRequest = imageSearchQueue.register();
    ImageSearchRequest request = new ImageSearchRequest(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), visitedShards, imageToken.getSearchImage(), imageToken.getOptions());
    
    getMessenger().send(request, getEndpoint());
    ImageSearchResponse response = (ImageSearchResponse)pendingRequest.waitForResponse();
    return toNetworkImageSearchResult(response.getImageSearchResult(), visitedShards, shardIndex, response.getSearchImage(), response.getOptions());
  }
  

  public final void highlight(NetworkFoundDocument document, Highlighter highlighter, HighlightOptions options)
  {
    ArgumentChecks.notNull(document, "document");
    ArgumentChecks.notNull(highlighter, "highlighter");
    ArgumentChecks.notNull(options, "options");
    // The document is highlighted on the shard it was found in.
    int shardIndex = document.getShardIndex();
    PendingRequest pendingRequest = highlightQueue.register();
    // The highlighter's current result is sent along, and the reply data is applied back to the
    // same highlighter core.
    HighlightResult highlightResult = ((HighlighterCore)highlighter.getCore()).getHighlightResult();
    HighlightRequest request = new HighlightRequest(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), document.getFoundDocument(), highlightResult, options);
    
    getMessenger().send(request, getEndpoint());
    HighlightResponse response = (HighlightResponse)pendingRequest.waitForResponse();
    ((HighlighterCore)highlighter.getCore()).applyResult(response.getResultData());
  }
  
  /**
   * Unlike the other calls, this checks no argument; each returned document is tagged with
   * shardIndex so later info or export requests reach the same shard.
   */
  public final NetworkDocumentInfo[] listDocuments(int shardIndex) {
    PendingRequest pendingRequest = documentListQueue.register();
    // Replies of this kind are matched through their state rather than a request id; see
    // onListDocumentsResponse.
    StateRecord request = new StateRecord(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue());
    
    getMessenger().send(request, getEndpoint());
    DocumentArrayRecord response = (DocumentArrayRecord)pendingRequest.waitForResponse();
    NetworkDocumentInfo[] infos = new NetworkDocumentInfo[response.getDocuments().length];
    for (int i = 0; i < infos.length; i++)
      infos[i] = new NetworkDocumentInfoImpl(response.getDocuments()[i], shardIndex);
    return infos;
  }
  

  public final NetworkDocumentInfo[] getDocumentInfos(NetworkDocumentInfo documentInfo)
  {
    ArgumentChecks.notNull(documentInfo, "documentInfo");
    PendingRequest pendingRequest = documentInfoQueue.register();
    // The request goes to the shard recorded in the given info, and that shard is recorded in each
    // returned item.
    int shardIndex = documentInfo.getShardIndex();
    DocumentInfoRequest request = new DocumentInfoRequest(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), documentInfo.getDocumentInfo());
    
    getMessenger().send(request, getEndpoint());
    DocumentInfoResponse response = (DocumentInfoResponse)pendingRequest.waitForResponse();
    NetworkDocumentInfo[] infos = new NetworkDocumentInfo[response.getDocuments().length];
    for (int j = 0; j < infos.length; j++)
      infos[j] = new NetworkDocumentInfoImpl(response.getDocuments()[j], shardIndex);
    return infos;
  }
  

  public final void exportDocument(NetworkDocumentInfo documentInfo, OutputAdapter adapter)
  {
    ArgumentChecks.notNull(documentInfo, "documentInfo");
    ArgumentChecks.notNull(adapter, "adapter");
    PendingRequest pendingRequest = exportQueue.register();
    int shardIndex = documentInfo.getShardIndex();
    // The adapter's descriptor and output format travel with the request, and the returned bytes
    // are applied to the adapter core.
    DocumentFormatRecord request = new DocumentFormatRecord(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), documentInfo.getDocumentInfo(), ((OutputAdapterCore)adapter.getCore()).getDescriptor(), adapter.getOutputFormat());
    
    getMessenger().send(request, getEndpoint());
    ByteArrayRecord response = (ByteArrayRecord)pendingRequest.waitForResponse();
    ((OutputAdapterCore)adapter.getCore()).applyResult(response.getData());
  }
  

  final void onChunkSearchResponse(ChunkSearchResponse response)
  {
    // Finds the pending request by the reply's id and stores the reply there, so the waiting chunk
    // search call can return it.
    chunkSearchQueue.find(response.getRequestId().copyValue()).setResponse(response);
  }
  
  final void onImageSearchResponse(ImageSearchResponse response) {
    imageSearchQueue.find(response.getRequestId().copyValue()).setResponse(response);
  }
  
  final void onHighlightResponse(HighlightResponse response) {
    highlightQueue.find(response.getRequestId().copyValue()).setResponse(response);
  }
  
  final void onListDocumentsResponse(DocumentArrayRecord response) {
    // Matched on the reply's state, the counterpart of the request id that listDocuments passes to
    // StateRecord.
    documentListQueue.find(response.getState().copy()).setResponse(response);
  }
  
  final void onDocumentInfoResponse(DocumentInfoResponse response) {
    documentInfoQueue.find(response.getRequestId().copyValue()).setResponse(response);
  }
  
  final void onExportResponse(ByteArrayRecord response) {
    exportQueue.find(response.getState().copy()).setResponse(response);
  }
  
  private NetworkSearchResult searchInternal(SearchQueryRequest queryRequest, SearchOptions options, int[] visitedShards) {
    // Sends the query to a random unvisited shard and converts the reply with the same visited
    // list, so the next token records which shards were excluded.
    int shardIndex = selectShard(visitedShards);
    PendingRequest pendingRequest = chunkSearchQueue.register();
    ChunkSearchRequest request = new ChunkSearchRequest(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), visitedShards, queryRequest, options);
    
    getMessenger().send(request, getEndpoint());
    ChunkSearchResponse response = (ChunkSearchResponse)pendingRequest.waitForResponse();
    return toNetworkSearchResult(response.getSearchResult(), visitedShards, shardIndex, response.getQuery(), response.getOptions());
  }
  
  private NetworkSearchResult continueChunkSearch(NetworkSearchToken token)
  {
    ChunkSearchToken2 searchToken = (ChunkSearchToken2)token;
    int shardIndex = searchToken.getShardIndex();
    PendingRequest pendingRequest = chunkSearchQueue.register();
    // Reuses the token's visited list unchanged, because the search stays on the same shard.
    NextChunkSearchRequest request = new NextChunkSearchRequest(getShardNodeMap().get_Item(Integer.valueOf(getShardIndex())).intValue(), getShardIndex(), getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue(), shardIndex, pendingRequest.getRequestId().copyValue(), searchToken.getVisitedShards(), searchToken.getQuery(), searchToken.getOptions(), searchToken.getChunkToken());
    
    getMessenger().send(request, getEndpoint());
    ChunkSearchResponse response = (ChunkSearchResponse)pendingRequest.waitForResponse();
    return toNetworkSearchResult(response.getSearchResult(), searchToken.getVisitedShards(), shardIndex, response.getQuery(), response.getOptions());
  }
  
  // Picks a random shard among those that are not visited yet
  private int selectShard(int[] visitedShards) {
    // i counts the unvisited shards and j draws a position among them; the loop walks the
    // configured shards in order, skipping visited ones, until it reaches that position. For
    // example, with shards 0 to 3, visited {2} and j = 1, shard 0 is position 0 and shard 1 is
    // returned.
    int i = getConfiguration().getShards().getCount() - visitedShards.length;
    int j = random.nextInt(0, i);
    com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary visited = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary();
    for (int k = 0; k < visitedShards.length; k++)
      visited.addItem(visitedShards[k], Boolean.valueOf(false));
    int k = 0;
    for (int n = 0; n < getConfiguration().getShards().getCount(); n++)
    {
      ShardService shard = getConfiguration().getShards().getItem(n);
      if (!visited.containsKey(shard.getShardIndex()))
      {
        if (j == k)
          return shard.getShardIndex();
        k++;
      }
    }
    // Reached when no unvisited shard matches the drawn position, for example when every shard has
    // already been visited.
    throw new com.belvovio.search.internal.c.a.ms.System.InvalidOperationException("Next shard select error.");
  }
  
  private NetworkSearchResult toNetworkSearchResult(SearchResult result, int[] visitedShards, int shardIndex, SearchQueryRequest queryRequest, SearchOptions options)
  {
    ChunkSearchToken2 nextToken = null;
    NetworkFoundDocument[] documents = new NetworkFoundDocument[result.getDocumentCount()];
    for (int i = 0; i < documents.length; i++)
    {
      FoundDocument foundDocument = result.getFoundDocument(i);
      documents[i] = new NetworkFoundDocumentImpl(foundDocument, shardIndex);
    }
    // A next token is made when another unvisited shard remains after this one or this shard has
    // more chunks. With 3 shards and 1 visited, 1 + 1 < 3 gives a token; with 2 visited, only a
    // chunk token can produce one.
    if ((visitedShards.length + 1 < getConfiguration().getShards().getCount()) || (result.getNextChunkSearchToken() != null))
      nextToken = new ChunkSearchToken2(visitedShards, shardIndex, queryRequest, options, result.getNextChunkSearchToken());
    // The result reports the node that serves the shard, taken from the shard node map.
    int j = getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue();
    return new NetworkSearchResultImpl(documents, result.getTruncated(), result.getWarnings(), com.belvovio.search.internal.c.a.ms.System.r.fromDate(result.getStartTime()), com.belvovio.search.internal.c.a.ms.System.r.fromDate(result.getEndTime()), j, nextToken);
  }
  

  private NetworkImageSearchResult toNetworkImageSearchResult(ImageSearchResult result, int[] visitedShards, int shardIndex, SearchImage image, ImageSearchOptions options)
  {
    ImageTokenResult nextToken = null;
    FoundImageFrame[] frames = new FoundImageFrame[result.getImageCount()];
    for (int i = 0; i < frames.length; i++) {
      frames[i] = result.getFoundImage(i);
    }
    // Only the remaining shards count here, since image search has no chunk token.
    if (visitedShards.length + 1 < getConfiguration().getShards().getCount())
      nextToken = new ImageTokenResult(visitedShards, shardIndex, image, options);
    int j = getShardNodeMap().get_Item(Integer.valueOf(shardIndex)).intValue();
    return new NetworkImageSearchResultImpl(frames, j, shardIndex, nextToken);
  }
  
  /**
   * Builds a new array instead of changing the one passed in, so earlier tokens keep their own
   * visited lists.
   */
  private static int[] appendIndex(int[] indexes, int index)
  {
    int[] result = new int[indexes.length + 1];
    for (int i = 0; i < indexes.length; i++) {
      result[i] = indexes[i];
    }
    result[indexes.length] = index;
    return result;
  }
}
